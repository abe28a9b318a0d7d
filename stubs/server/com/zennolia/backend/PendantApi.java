// Stands in for the app's backend: the head pendants a member can wear over the avatar, as the pendant
// page (modules/member/SetHeadHatActivity) lists and sets them; the one worn shows in the member's
// account (Member.pendant). Its pictures are plain placeholders, one solid colour each.
package com.zennolia.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.zennolia.backend.HomeApi.map;

final class PendantApi {
    /** The pendants offered: id, name and the key of the picture. */
    static class Data {
        List<Map<String, Object>> pendants = new ArrayList<>();
    }

    private PendantApi() {
    }

    static void register(BackendServer s) throws IOException {
        Data d = s.store().pendants;
        if (d.pendants.isEmpty()) {
            String[][] offered = {{"1", "小皇冠", "FFC107"}, {"2", "兔耳朵", "F48FB1"}, {"3", "学士帽", "3F51B5"}};
            for (String[] p : offered) {
                d.pendants.add(map("id", p[0], "name", p[1], "image", "pendant/" + p[0] + ".png"));
                s.store().putFile("pendant/" + p[0] + ".png", png(Integer.parseInt(p[2], 16)));
            }
        }
        s.route("member/pendant/index", c -> {
            Member m = c.auth();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> p : d.pendants) {
                list.add(map("id", p.get("id"), "name", p.get("name"), "image", c.base() + p.get("image"),
                        "is_use", p.get("image").equals(m.pendant) ? 1 : 0));
            }
            return list;
        });
        // pendant_id 0 takes the pendant off
        s.route("member/pendant/update", c -> {
            Member m = c.auth();
            String image = null;
            for (Map<String, Object> p : d.pendants) {
                if (p.get("id").equals(c.str("pendant_id"))) {
                    image = (String) p.get("image");
                }
            }
            if (image == null && !"0".equals(c.str("pendant_id"))) {
                throw Call.fail("挂件不存在");
            }
            c.change();
            m.pendant = image == null ? "" : image;
            return Call.msg(image == null ? "已取下挂件" : "佩戴成功", null);
        });
    }

    /** A 64×64 picture of one solid colour (the placeholder art of the stand-in). */
    static byte[] png(int rgb) throws IOException {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                picture.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }
}
