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

import javax.imageio.ImageIO;

/**
 * Small generated PNG images (one filled circle on a transparent square), coloured from the image
 * name, for the picture URLs the reference data names; and the identity service's captcha
 * pictures, which show the captcha's text.
 */
final class Png {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Png() {
    }

    /** A size x size RGBA image with a circle whose colour is derived from the name. */
    static byte[] forName(String name, int size) {
        int hash = name.hashCode();
        // keep the colour away from white so it shows on light screens
        int r = 40 + ((hash >>> 16) & 0xFF) % 160;
        int g = 40 + ((hash >>> 8) & 0xFF) % 160;
        int b = 40 + (hash & 0xFF) % 160;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = image.createGraphics();
        g2.setColor(new Color(r, g, b));
        g2.fillOval(0, 0, size, size);
        g2.dispose();
        return encode(image);
    }

    /** Dark text on a light band, drawn with java.awt (headless) in a font the machine has. */
    static byte[] text(String text) {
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
        return encode(image);
    }

    private static byte[] encode(BufferedImage image) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }
}
