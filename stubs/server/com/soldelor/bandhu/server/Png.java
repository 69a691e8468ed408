/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

/**
 * Small generated PNG images (one filled circle on a transparent square), coloured from the image
 * name, for the picture URLs the reference data names; and the identity service's captcha
 * pictures, which show the captcha's text.
 */
final class Png {

    private Png() {
    }

    /** A size x size RGBA image with a circle whose colour is derived from the name. */
    static byte[] forName(String name, int size) {
        int hash = name.hashCode();
        // keep the colour away from white so it shows on light screens
        int r = 40 + ((hash >>> 16) & 0xFF) % 160;
        int g = 40 + ((hash >>> 8) & 0xFF) % 160;
        int b = 40 + (hash & 0xFF) % 160;
        return circle(size, r, g, b);
    }

    /** Dark text on a light band, drawn with java.awt (headless) in a font the machine has. */
    static byte[] text(String text) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(180, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEEEEE));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0x222222));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 34));
        int width = g.getFontMetrics().stringWidth(text);
        g.drawString(text, (image.getWidth() - width) / 2, 43);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    static byte[] circle(int size, int r, int g, int b) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        double c = size / 2.0;
        double radius = size / 2.0;
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                double dx = x + 0.5 - c;
                double dy = y + 0.5 - c;
                boolean inside = dx * dx + dy * dy <= radius * radius;
                raw.write(inside ? r : 0);
                raw.write(inside ? g : 0);
                raw.write(inside ? b : 0);
                raw.write(inside ? 255 : 0);
            }
        }
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            compressed.write(buf, 0, n);
        }
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, size);
        writeInt(ihdr, size);
        ihdr.writeBytes(new byte[]{8, 6, 0, 0, 0}); // 8 bit, RGBA, deflate, no filter, no interlace
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
