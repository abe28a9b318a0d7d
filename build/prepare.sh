#!/bin/bash
# Prepares what the Android Gradle plugin would: unpacks each AAR (its classes.jar joins the class
# path through target/classes), and runs Debian's aapt over src/main/res and the AARs' res to make
# R.java (for the app and each library package) and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/aar-classes $T/classes $T/test-classes/com/android/tools

# With "r DIR" it only writes R.java into DIR from the resources as they are now (for build/classes.py).
if [ "${1:-}" = r ]; then R_ONLY="$2"; mkdir -p "$R_ONLY"; else R_ONLY=; fi

# 1. Unpack each AAR once.
if [ -z "$R_ONLY" ]; then
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # Debian's aapt 1 reads neither <id name=""/> in values nor an @id used before its @+id.
        [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"/>#<item name="\1" type="id"/>#' {} +
        [ -d "$dir/res" ] && find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d $T/aar-classes -x 'META-INF/*' 2>/dev/null || true
        done
        touch "$dir/.done"
    fi
done
# What Gradle's Jetifier does: the jiecao player's support appcompat-v7 names become androidx's
# (same length), so it finds the app's androidx AppCompatActivity as its host.
find $T/aar-classes/fm/jiecao -name '*.class' -exec perl -0777 -pi -e 's#android/support/v7/#androidx/appcompat/#g' {} +
cp -r $T/aar-classes/. $T/classes/
# What Gradle's manifest merger does: each AAR's activities, services, providers and receivers join
# the app's <application>, with ${applicationId} filled in.
perl -e 'local $/; my $app = <STDIN>; my ($id) = $app =~ /package="([^"]+)"/; my $add = "";
    for (@ARGV) { open my $f, "<", $_ or die; my $m = <$f>;
        $add .= "        $&\n" while $m =~ m#<(activity|service|provider|receiver)\b(?:[^>]*?/>|.*?</\1>)#sg; }
    $add =~ s/\$\{applicationId\}/$id/g; $app =~ s#(?=\s*</application>)#\n$add#; print $app' \
    $T/aar/*/AndroidManifest.xml < src/main/AndroidManifest.xml > $T/AndroidManifest.xml
fi

# 2. R.java and the resource apk. Library res dirs are overlays under the app's; support-compat
#    and support-fragment only lend ARouter its ActivityCompat and Fragment type; their resources
#    repeat androidx's.
res_args=(-S src/main/res)
# The project's own reader code (com/quanozo/saassdk) reads R in its own package.
packages=(com.quanozo.saassdk)
for dir in $T/aar/*/; do
    case "$dir" in *support-compat*|*support-fragment*) continue;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
if [ -n "$R_ONLY" ]; then
    exec aapt package -f -m --auto-add-overlay --no-version-vectors \
        -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$FRAMEWORK" -J "$R_ONLY" \
        --extra-packages "$extra" 2> >(grep -v "libpng warning" >&2)
fi
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M $T/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
    -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$extra" 2> >(grep -v "libpng warning" >&2)

# 3. Robolectric's view of the app, as the Android Gradle plugin's unit-test support writes it.
top=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/$T/AndroidManifest.xml
android_resource_apk=$top/$T/resources.ap_
android_custom_package=com.zennolia.app.school
PROPS
