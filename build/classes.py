#!/usr/bin/env python3
"""The all-classes build: javac over every class, with the errors counted by package.

  python3 build/classes.py all [--out FILE]
                                    compiles every class (src/main/java, stubs/, R from the resources
                                    as they are now) with javac and counts the errors by package; the
                                    errors go to FILE (target/all-errors.txt)

It runs build/prepare.sh first (through Maven) when target/ lacks the class path or with --prepare.
Several may run at once: each writes R into its own temporary folder.
"""
import os, re, subprocess, sys, tempfile, collections

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(TOP)
ROOTS = ["src/main/java", "stubs"]
PIECE = re.compile(r"\.\d+\.java$")  # the ReadingAloudDetailAct21.N pieces are parts of one class


def prepare():
    if not os.path.exists("target/classpath.txt") or "--prepare" in sys.argv:
        subprocess.run(["mvn", "-q", "-B", "generate-sources", "dependency:build-classpath",
                        "-Dmdep.outputFile=target/classpath.txt"], check=True)


def sources(rdir):
    if subprocess.run(["bash", "build/prepare.sh", "r", rdir]).returncode != 0:
        print("aapt failed on the resources above: R comes from the last good build (target/)")
        rdir = "target/generated-sources/r"
    out = []
    for root in ROOTS + [rdir]:
        for d, _, fs in os.walk(root):
            out += [os.path.join(d, f) for f in fs if f.endswith(".java") and not PIECE.search(f)]
    return sorted(out)


def javac(files):
    cp = open("target/classpath.txt").read().strip() + os.pathsep + "target/aar-classes"
    with tempfile.TemporaryDirectory() as out:
        args = os.path.join(out, "args")
        with open(args, "w") as fh:
            fh.write("\n".join('"%s"' % f for f in files))
        r = subprocess.run(["javac", "-J-Xmx6g", "-nowarn", "-proc:none", "-encoding", "UTF-8",
                            "--release", "17", "-Xmaxerrs", "100000", "-d", out, "-cp", cp, "@" + args],
                           capture_output=True, text=True)
    return r.stdout + r.stderr


def errors(text):
    """(file, line, message) for each error."""
    return re.findall(r"^(\S+\.java):(\d+): error: (.*)$", text, re.M)


def package(path):
    for root in ROOTS:
        if path.startswith(root + "/"):
            return os.path.dirname(path[len(root) + 1:]).replace("/", ".")
    return os.path.dirname(path)


def main():
    prepare()
    rdir = tempfile.mkdtemp(prefix="r-")
    files = sources(rdir)
    text = javac(files)
    out = sys.argv[sys.argv.index("--out") + 1] if "--out" in sys.argv else "target/all-errors.txt"
    open(out, "w").write(text)
    errs = errors(text)
    by_pkg = collections.Counter(package(f) for f, _, _ in errs)
    for pkg, n in sorted(by_pkg.items(), key=lambda x: -x[1]):
        print("%6d  %s" % (n, pkg))
    bad = {f for f, _, _ in errs}
    print("errors: %d in %d of %d files; details in %s" % (len(errs), len(bad), len(files), out))


main()
