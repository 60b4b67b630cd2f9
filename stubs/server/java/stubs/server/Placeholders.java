package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Placeholder files made by code: PNG and GIF images of one solid shape, solid-colour WebP images
 * and zip archives. Colours are "#RRGGBB" or "#AARRGGBB" strings; shapes are circle, square,
 * triangle, diamond, heart, or fill for the whole image.
 */
final class Placeholders {

    private Placeholders() {
    }

    static int color(String hex) {
        String h = hex.startsWith("#") ? hex.substring(1) : hex;
        long v = Long.parseLong(h, 16);
        return h.length() <= 6 ? (int) (0xFF000000L | v) : (int) v;
    }

    /** Whether pixel (x, y) of a w x h image lies in the shape, drawn at the given scale. */
    static boolean inside(String shape, int x, int y, int w, int h, double scale) {
        // Centre-relative coordinates in -1..1 (before scaling).
        double nx = ((x + 0.5) / w * 2 - 1) / scale;
        double ny = ((y + 0.5) / h * 2 - 1) / scale;
        switch (shape) {
            case "fill":
                return true;
            case "square":
                return Math.abs(nx) <= 0.6 && Math.abs(ny) <= 0.6;
            case "triangle":
                return ny >= -0.7 && ny <= 0.7 && Math.abs(nx) <= (ny + 0.7) / 1.4 * 0.8;
            case "diamond":
                return Math.abs(nx) / 0.8 + Math.abs(ny) / 0.8 <= 1;
            case "heart": {
                double hx = nx * 1.3;
                double hy = -ny * 1.3 + 0.25;
                double a = hx * hx + hy * hy - 1;
                return a * a * a - hx * hx * hy * hy * hy <= 0;
            }
            case "circle":
            default:
                return nx * nx + ny * ny <= 0.64;
        }
    }

    /** An RGBA PNG: the shape in colour fg on background bg (0 gives a transparent one). */
    static byte[] png(int w, int h, String fg, String shape, int bg) {
        int c = color(fg);
        byte[] raw = new byte[h * (1 + w * 4)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                int argb = inside(shape, x, y, w, h, 1.0) ? c : bg;
                raw[i++] = (byte) (argb >> 16);
                raw[i++] = (byte) (argb >> 8);
                raw[i++] = (byte) argb;
                raw[i++] = (byte) (argb >>> 24);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.writeBytes(new byte[]{8, 6, 0, 0, 0}); // 8 bits, RGBA, deflate, no filter, no interlace
        pngChunk(out, "IHDR", ihdr.toByteArray());
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        pngChunk(out, "IDAT", idat.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /**
     * A looping two-frame GIF89a: the shape in fg on white, then the same shape smaller, each
     * shown for 0.4 s. Every frame covers the whole image.
     */
    static byte[] gif(int w, int h, String fg, String shape) {
        int c = color(fg);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("GIF89a".getBytes(StandardCharsets.US_ASCII));
        writeShortLE(out, w);
        writeShortLE(out, h);
        out.write(0x91); // global colour table of 4 entries, 2 bits of colour resolution
        out.write(0);    // background colour index
        out.write(0);    // pixel aspect ratio
        int[] palette = {0xFFFFFF, c & 0xFFFFFF, 0x000000, 0x808080};
        for (int p : palette) {
            out.write(p >> 16);
            out.write(p >> 8);
            out.write(p);
        }
        // Loop forever.
        out.writeBytes(new byte[]{0x21, (byte) 0xFF, 0x0B});
        out.writeBytes("NETSCAPE2.0".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(new byte[]{0x03, 0x01, 0x00, 0x00, 0x00});
        double[] scales = {1.0, 0.7};
        for (double scale : scales) {
            // Graphic control: restore to background, 40/100 s delay, no transparency.
            out.writeBytes(new byte[]{0x21, (byte) 0xF9, 0x04, 0x08, 40, 0, 0, 0});
            out.write(0x2C);
            writeShortLE(out, 0);
            writeShortLE(out, 0);
            writeShortLE(out, w);
            writeShortLE(out, h);
            out.write(0); // no local colour table, not interlaced
            out.write(2); // LZW minimum code size
            // Each pixel is sent as a clear code followed by its literal, so the code width stays
            // at 3 bits and no decoder-side table growth matters.
            BitWriter bits = new BitWriter();
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    bits.write(4, 3); // clear
                    bits.write(inside(shape, x, y, w, h, scale) ? 1 : 0, 3);
                }
            }
            bits.write(5, 3); // end of information
            byte[] data = bits.toByteArray();
            for (int off = 0; off < data.length; off += 255) {
                int n = Math.min(255, data.length - off);
                out.write(n);
                out.write(data, off, n);
            }
            out.write(0);
        }
        out.write(0x3B);
        return out.toByteArray();
    }

    private static void writeShortLE(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }

    /**
     * A lossless WebP (VP8L) of one colour. Every prefix code holds a single symbol, so the
     * pixels take no bits at all.
     */
    static byte[] webp(int w, int h, String colorHex) {
        int c = color(colorHex);
        BitWriter bits = new BitWriter();
        bits.write(0x2F, 8);      // VP8L signature
        bits.write(w - 1, 14);
        bits.write(h - 1, 14);
        bits.write(0, 1);         // alpha not used
        bits.write(0, 3);         // version 0
        bits.write(0, 1);         // no transform
        bits.write(0, 1);         // no colour cache
        bits.write(0, 1);         // no meta prefix codes
        int[] symbols = {(c >> 8) & 0xFF, (c >> 16) & 0xFF, c & 0xFF, 0xFF}; // green, red, blue, alpha
        for (int s : symbols) {
            bits.write(1, 1);     // simple code
            bits.write(0, 1);     // one symbol
            bits.write(1, 1);     // 8-bit symbol
            bits.write(s, 8);
        }
        bits.write(1, 1);         // distance code: simple, one 1-bit symbol 0
        bits.write(0, 1);
        bits.write(0, 1);
        bits.write(0, 1);
        byte[] vp8l = bits.toByteArray();
        int padded = vp8l.length + (vp8l.length & 1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeIntLE(out, 4 + 8 + padded);
        out.writeBytes("WEBPVP8L".getBytes(StandardCharsets.US_ASCII));
        writeIntLE(out, vp8l.length);
        out.writeBytes(vp8l);
        if ((vp8l.length & 1) == 1) {
            out.write(0);
        }
        return out.toByteArray();
    }

    private static void writeIntLE(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    /** A zip of the given entries (name to content), in the map's order. */
    static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** Packs values least significant bit first, as GIF LZW data and VP8L both expect. */
    static final class BitWriter {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private long acc;
        private int count;

        void write(int value, int n) {
            acc |= ((long) value & ((1L << n) - 1)) << count;
            count += n;
            while (count >= 8) {
                out.write((int) (acc & 0xFF));
                acc >>>= 8;
                count -= 8;
            }
        }

        byte[] toByteArray() {
            if (count > 0) {
                out.write((int) (acc & 0xFF));
                acc = 0;
                count = 0;
            }
            return out.toByteArray();
        }
    }
}
