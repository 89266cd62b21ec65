// Makes the placeholder assets in src/main/assets. Run from the repo root:
//   java tools/MakeAssets.java ~/.m2/repository/com/badlogicgames/gdx/gdx/1.11.0/gdx-1.11.0.jar
// (the jar gives the bitmap font lsans-15, copied as the game and skin fonts).
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.*;
import java.util.zip.ZipFile;
import javax.imageio.ImageIO;

/**
 * Draws placeholder art with Java2D and writes it under src/main/assets, along with font and sound
 * files. main fills a shared 1024x1024 sheet through begin, add and end, once per atlas: begin
 * resets the sheet and cursor, each add paints a region and appends its entry to the text in pack,
 * and end crops the sheet and writes the PNG with its atlas description. Backgrounds and boards
 * are separate 480x800 JPEGs built on canvas. Fonts are copied out of the jar given as the first
 * argument, and the silent sounds are assembled byte by byte.
 */
public class MakeAssets {
    /**
     * A relative path, resolved against the working directory, so every output lands under
     * wherever the tool is started.
     */
    static final Path A = Path.of("src/main/assets");
    /**
     * Shared by begin, add and end: the sheet being painted, its atlas text, the placement cursor
     * (px, py), the height of the current row and the rightmost pixel used.
     */
    static BufferedImage sheet;
    static StringBuilder pack;
    static int px, py, rowH, maxX;

    public static void main(String[] args) throws Exception {
        // Lets AWT imaging run without a display.
        System.setProperty("java.awt.headless", "true");
        int blue = 0x1565c0, green = 0x2e7d32, red = 0xc62828, grey = 0x616161, orange = 0xef6c00, purple = 0x6a1b9a;
        begin();
        // Regions fill rows left to right with a 2-pixel gap; the four 56-wide buttons end at x
        // 992, so start-button (150 wide) wraps to a new row at y 96, below the 94-high row.
        add("one-player-button", 252, 94, 'r', new int[]{green}, "1 PLAYER");
        add("two-player-button", 252, 94, 'r', new int[]{blue}, "2 PLAYER");
        add("online-button", 252, 94, 'r', new int[]{purple}, "ONLINE");
        add("small-button-rank", 56, 56, 'r', new int[]{orange}, "RANK");
        add("small-button-ads", 56, 56, 'r', new int[]{red}, "ADS");
        add("small-button-facebook", 56, 56, 'r', new int[]{0x3b5998}, "FB");
        add("small-button-twitter", 56, 56, 'r', new int[]{0x1da1f2}, "TW");
        add("start-button", 150, 56, 'r', new int[]{green}, "START");
        add("menu-button", 150, 56, 'r', new int[]{blue}, "MENU");
        add("quick-match", 72, 72, 'r', new int[]{green}, "QUICK");
        add("invite-friend", 64, 64, 'r', new int[]{blue}, "INVITE");
        add("see-invitation", 64, 64, 'r', new int[]{purple}, "INBOX");
        add("img-profile-back", 72, 72, 'r', new int[]{0x90a4ae}, "");
        add("tip", 200, 120, 'r', new int[]{0x37474f}, "TIP: slide a piece");
        add("count-back", 32, 32, 'o', new int[]{red}, "");
        add("misc-record", 64, 64, 'r', new int[]{red}, "REC");
        add("misc-chat", 64, 64, 'r', new int[]{blue}, "CHAT");
        add("misc-back", 64, 64, 'r', new int[]{grey}, "BACK");
        add("misc-undo", 64, 64, 'r', new int[]{orange}, "UNDO");
        add("misc-reset", 64, 64, 'r', new int[]{purple}, "RESET");
        // Two labels make two 64x64 cells side by side in one 128-wide region, coloured from cols
        // in turn.
        add("misc-sound", 64, 64, 'r', new int[]{green, grey}, "SOUND", "MUTE");
        add("piece_red", 48, 48, 'p', new int[]{0xd32f2f}, "", "K");
        add("piece_green", 48, 48, 'p', new int[]{0x388e3c}, "", "K");
        add("who-first-two", 64, 64, 'r', new int[]{0xd32f2f, 0x388e3c}, "P1", "P2");
        add("info-button", 32, 32, 'o', new int[]{blue}, "i");
        add("close", 48, 48, 'o', new int[]{red}, "X");
        add("player-back", 100, 100, 'r', new int[]{0x424242, 0xffc107}, "", "");
        add("players", 64, 64, 'o', new int[]{0xd32f2f, 0x455a64, 0x388e3c}, "P1", "CPU", "P2");
        add("win", 96, 96, 'o', new int[]{0xfdd835, 0xffb300, 0xfdd835}, "WIN", "WIN!", "WIN");
        add("lose", 96, 96, 'o', new int[]{0x5c6bc0, 0x3949ab, 0x283593, 0x3949ab, 0x5c6bc0, 0x7986cb}, "LOSE", "LOSE", "LOSE", "LOSE", "LOSE", "LOSE");
        end("gfx/atlas");
        begin();
        add("logo", 400, 120, 'r', new int[]{green}, "CHECKERS");
        end("gfx/splash");
        begin();
        add("white", 2, 2, 's', new int[]{0xffffff}, "");
        add("pad", 8, 8, 's', new int[]{0xffffff}, "");
        // These split and pad lines attach nine-patch borders to the entry just written, so they
        // must follow its add; split 3, 3, 3, 3 on the 8x8 square leaves a 2x2 stretchable centre.
        pack.append("  split: 3, 3, 3, 3\n  pad: 12, 12, 6, 6\n");
        add("panel", 8, 8, 's', new int[]{0xffffff}, "");
        pack.append("  split: 3, 3, 3, 3\n  pad: 16, 16, 16, 16\n");
        add("check-off", 32, 32, 'r', new int[]{0x9e9e9e}, "");
        add("check-on", 32, 32, 'r', new int[]{0x43a047}, "\u2713");
        end("skin/uiskin");

        background("main-menu", 0x0d47a1, 0x004d40, "CHECKERS");
        background("options", 0x311b92, 0x1a237e, "");
        board(8, 20, 20, 180, 180);
        board(10, 22, 22, 187, 180);
        board(12, 17, 25, 183, 183);

        Files.createDirectories(A.resolve("font"));
        // args[0] must name the jar; without it this throws ArrayIndexOutOfBoundsException after
        // the images are already written.
        try (ZipFile jar = new ZipFile(args[0])) {
            for (String[] f : new String[][]{{"font/JackStory", "JackStory.png"}, {"skin/font", "font.png"}}) {
                // Read again for each copy: each copy renames the page to its own PNG, and the
                // regex drops char lines with ids 127 to 299 and kerning lines with either id in
                // that range.
                String fnt = new String(jar.getInputStream(jar.getEntry("com/badlogic/gdx/utils/lsans-15.fnt")).readAllBytes(), "UTF-8");
                // Only the ASCII glyphs, to keep the copy small.
                fnt = fnt.replace("lsans-15.png", f[1]).replace("chars count=168", "chars count=96")
                        .replaceAll("(?m)^(char id=|kerning first=|kerning first=\\d+ second=)(12[7-9]|1[3-9]\\d|2\\d\\d)\\b.*\n", "");
                Files.writeString(A.resolve(f[0] + ".fnt"), fnt);
                Files.write(A.resolve(f[0] + ".png"), jar.getInputStream(jar.getEntry("com/badlogic/gdx/utils/lsans-15.png")).readAllBytes());
            }
        }

        // Silent MPEG-1 layer III, 32 kbit/s, 44.1 kHz mono: 20 frames of 104 bytes (header, zero side info and data).
        byte[] mp3 = new byte[20 * 104];
        // Only the four header bytes of each frame are set; the other 100 bytes stay zero from the
        // allocation.
        for (int i = 0; i < mp3.length; i += 104) { mp3[i] = (byte) 0xff; mp3[i + 1] = (byte) 0xfb; mp3[i + 2] = 0x10; mp3[i + 3] = (byte) 0xc0; }
        Files.createDirectories(A.resolve("mfx"));
        Files.write(A.resolve("mfx/move.mp3"), mp3);
        Files.write(A.resolve("mfx/click.mp3"), mp3);
        // Silent PCM WAV, 8 kHz mono 16 bit, 0.1 s.
        int n = 1600;
        // 44-byte header plus n data bytes, where n = 8000 samples/s x 2 bytes x 0.1 s = 1600; the
        // zero-filled buffer makes every sample silent, and WAV fields are little-endian.
        java.nio.ByteBuffer w = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8 (36 + n); the 16-byte fmt chunk gives format 1
        // (PCM), 1 channel, 8000 Hz, byte rate 16000, block align 2 and 16 bits.
        w.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(n);
        Files.write(A.resolve("mfx/chat.wav"), w.array());
    }

    /**
     * Must run before each atlas's adds: it gives a transparent ARGB sheet, empty atlas text and a
     * cursor at the top-left.
     */
    static void begin() {
        sheet = new BufferedImage(1024, 1024, BufferedImage.TYPE_INT_ARGB);
        pack = new StringBuilder();
        px = py = rowH = maxX = 0;
    }

    // One region of labels.length cells, each cw x ch, side by side.
    static void add(String name, int cw, int ch, char shape, int[] cols, String... labels) {
        int w = cw * labels.length;
        // Wraps when the region would pass the 1024-pixel edge; the next row starts below the
        // tallest region of this row plus 2 pixels.
        if (px + w > 1024) { px = 0; py += rowH + 2; rowH = 0; }
        Graphics2D g = sheet.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        for (int i = 0; i < labels.length; i++) {
            int x = px + i * cw, y = py;
            // Colours repeat through cols by cell index, so a single colour serves every cell.
            Color c = new Color(cols[i % cols.length]);
            g.setColor(c);
            // 's' fills a plain square and 'r' a rounded rectangle with a darker 3-pixel border;
            // any other letter draws an oval, and 'p' adds a still darker outline, an inner ring
            // and, for a non-empty label, a yellow ring.
            if (shape == 's') g.fillRect(x, y, cw, ch);
            else if (shape == 'r') {
                g.fillRoundRect(x + 1, y + 1, cw - 2, ch - 2, 14, 14);
                g.setColor(c.darker());
                g.setStroke(new BasicStroke(3));
                g.drawRoundRect(x + 2, y + 2, cw - 4, ch - 4, 14, 14);
            } else {
                g.fillOval(x + 2, y + 2, cw - 4, ch - 4);
                g.setColor(shape == 'p' ? c.darker().darker() : c.darker());
                g.setStroke(new BasicStroke(3));
                g.drawOval(x + 3, y + 3, cw - 6, ch - 6);
                if (shape == 'p') g.drawOval(x + 10, y + 10, cw - 20, ch - 20);
                if (shape == 'p' && !labels[i].isEmpty()) {
                    g.setColor(new Color(0xffd600));
                    g.drawOval(x + 7, y + 7, cw - 14, ch - 14);
                }
            }
            // Weighted brightness 3R + 6G + B, out of 2550: for 0xfdd835 it is 759 + 1296 + 53 =
            // 2108, above 1700, so the label turns dark brown instead of white. 'p' labels are
            // always yellow, and only rounded cells give the text their full width.
            boolean light = c.getRed() * 3 + c.getGreen() * 6 + c.getBlue() > 1700;
            text(g, labels[i], x + (shape == 'r' ? 0 : cw / 10), y, shape == 'r' ? cw : cw * 4 / 5, ch,
                    shape == 'p' ? new Color(0xffd600) : light ? new Color(0x3e2723) : Color.WHITE);
        }
        g.dispose();
        // An entry in the libGDX atlas text format, covering all cells of the region as one w x ch
        // image at its place on the sheet.
        pack.append(name).append("\n  rotate: false\n  xy: ").append(px).append(", ").append(py)
                .append("\n  size: ").append(w).append(", ").append(ch).append("\n  orig: ").append(w).append(", ").append(ch)
                .append("\n  offset: 0, 0\n  index: -1\n");
        // maxX sets the crop width in end; px moves past the region plus a 2-pixel gap.
        maxX = Math.max(maxX, px + w);
        px += w + 2;
        rowH = Math.max(rowH, ch);
    }

    static void text(Graphics2D g, String s, int x, int y, int w, int h, Color c) {
        if (s.isEmpty()) return;
        // Starts at half the height, capped at 40, and shrinks one point at a time until the label
        // fits in w minus 8 or the size reaches 6; a 94-high button starts at 40.
        int size = (int) Math.min(h * 0.5, 40);
        FontMetrics m;
        do { g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size--)); m = g.getFontMetrics(); } while (m.stringWidth(s) > w - 8 && size > 6);
        // Centres the text horizontally; adding the ascent to the top of the centred line height
        // gives the baseline.
        int tx = x + (w - m.stringWidth(s)) / 2, ty = y + (h - m.getHeight()) / 2 + m.getAscent();
        // A translucent black copy one pixel down and right acts as a shadow.
        g.setColor(new Color(0, 0, 0, 160));
        g.drawString(s, tx + 1, ty + 1);
        g.setColor(c);
        g.drawString(s, tx, ty);
    }

    static void end(String file) throws IOException {
        // The bottom of the last row; the crop drops the unused part of the 1024x1024 sheet.
        int h = py + rowH;
        // "gfx/atlas" gives "atlas.png", the page name the header writes, matching the image saved
        // beside the text.
        String png = file.substring(file.indexOf('/') + 1) + ".png";
        Files.createDirectories(A.resolve(file).getParent());
        ImageIO.write(sheet.getSubimage(0, 0, maxX, h), "png", A.resolve(file + ".png").toFile());
        String head = "\n" + png + "\nsize: " + maxX + ", " + h + "\nformat: RGBA8888\nfilter: "
                + (file.startsWith("skin") ? "Nearest,Nearest" : "Linear,Linear") + "\nrepeat: none\n";
        // Skin pages get nearest filtering and the .atlas extension; the others get linear
        // filtering and .pack.
        Files.writeString(A.resolve(file + (file.startsWith("skin") ? ".atlas" : ".pack")), head + pack);
    }

    static BufferedImage canvas(int top, int bottom) {
        // An opaque 480x800 image with a vertical gradient from the top colour to the bottom
        // colour; equal colours give a solid fill.
        BufferedImage img = new BufferedImage(480, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(top), 0, 800, new Color(bottom)));
        g.fillRect(0, 0, 480, 800);
        g.dispose();
        return img;
    }

    static void background(String name, int top, int bottom, String title) throws IOException {
        BufferedImage img = canvas(top, bottom);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // An empty title draws nothing, since text returns at once.
        text(g, title, 40, 60, 400, 90, Color.WHITE);
        g.dispose();
        ImageIO.write(img, "jpg", A.resolve("gfx/" + name + ".jpg").toFile());
    }

    // Squares where Board puts them on the 480x800 stage; the game draws this image mirrored in x.
    static void board(int n, double ml, double mr, double mb, double mt) throws IOException {
        BufferedImage img = canvas(0x263238, 0x263238);
        Graphics2D g = img.createGraphics();
        // Square size per axis; n = 8 gives (480 - 40) / 8 = 55 and (800 - 360) / 8 = 55.
        double sx = (480 - ml - mr) / n, sy = (800 - mb - mt) / n;
        g.setColor(new Color(0x5d4037));
        // The frame reaches 6 pixels beyond the squares; mr and mt mark its left and top, because
        // the image is mirrored in x and image y runs downward.
        g.fillRect((int) mr - 6, (int) mt - 6, (int) (480 - ml - mr) + 12, (int) (800 - mb - mt) + 12);
        for (int r = 0; r < n; r++)
            for (int c = 0; c < n; c++) {
                // x is mirrored from the left margin and y turned from bottom-up to image rows;
                // for n = 8, r = 0 and c = 0 give x 405..460 and y 565..620. Rounding each edge on
                // its own keeps neighbouring squares touching without gaps.
                int x0 = (int) Math.round(480 - (ml + (r + 1) * sx)), x1 = (int) Math.round(480 - (ml + r * sx));
                int y0 = (int) Math.round(800 - (mb + (c + 1) * sy)), y1 = (int) Math.round(800 - (mb + c * sy));
                // Dark where the row and column parities differ, light otherwise.
                g.setColor(new Color(r % 2 != c % 2 ? 0x795548 : 0xf0d9b5));
                g.fillRect(x0, y0, x1 - x0, y1 - y0);
            }
        g.dispose();
        ImageIO.write(img, "jpg", A.resolve("gfx/board-" + n + ".jpg").toFile());
    }
}
