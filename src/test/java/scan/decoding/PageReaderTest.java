/*
 * Feeds PageReader an Ogg page stream built by hand in memory and checks two things: packets come
 * out whole and in order, and createDataSource uses the request properties as they are at each
 * call. page() writes a 27-byte page header (capture pattern, version, header type, 20 zero bytes,
 * segment count), then the lacing values and the bodies. input() serves the bytes through
 * PacketInput with separate read and peek cursors.
 */
package scan.decoding;

import static org.junit.Assert.*;

import datasource.HttpSource;
import extract.PacketInput;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class PageReaderTest {
    @Test
    public void readsPacketsAcrossPagesSkippingJunkAndOrphanedParts() throws Exception {
        // Each packet is filled with a different seed, so a mix-up between packets shows in the
        // byte compare.
        byte[] orphan = bytes(260, 1), first = bytes(300, 2), second = bytes(400, 3), third = bytes(20, 4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Seven leading bytes hold near-misses of the capture pattern ("Ogg" not followed by "S"),
        // so the reader must scan past them to find the first real page.
        out.write(new byte[] {1, 'O', 'g', 'g', 'O', 'g', 'g'});
        // Header type 1 marks a page whose first packet continues from an earlier page. Here that
        // is the 260-byte orphan (255 + 5), which has no start and must be dropped. first is 255 +
        // 45 = 300 bytes, and the final 255 lace ends the page mid-packet, carrying the first 255
        // bytes of second.
        page(out, 1, new int[] {255, 5, 255, 45, 255}, orphan, first, Arrays.copyOf(second, 255));
        // This page also has type 1 and finishes second with 145 bytes (255 + 145 = 400), the lace
        // below 255 closing it; third is a single 20-byte segment.
        page(out, 1, new int[] {145, 20}, Arrays.copyOfRange(second, 255, 400), third);
        PacketInput input = input(out.toByteArray());
        PageReader reader = new PageReader(0);

        for (byte[] expected : new byte[][] {first, second, third}) {
            assertTrue(reader.readNextPacket(input));
            // The packet is only the first limit bytes of the buffer's array, so the compare cuts
            // the array there.
            util.ParsableBytes packet = (util.ParsableBytes) reader.buffer;
            assertArrayEquals(expected, Arrays.copyOf(packet.data, packet.limit));
        }
        // After the third packet the input is exhausted, which must give false rather than an
        // exception.
        assertFalse(reader.readNextPacket(input));
    }

    @Test
    public void seekMapUsesReplacedProperties() {
        PageReader reader = new PageReader(2);
        reader.setDefaultRequestProperties(new HashMap<>(Map.of("old", "1")));
        // before is created while the first map is set, so the test can check that replacing the
        // properties later leaves an existing source unchanged.
        HttpSource before = (HttpSource) reader.createDataSource();
        reader.setDefaultRequestProperties(new HashMap<>(Map.of("new", "2")));
        HttpSource source = (HttpSource) reader.createDataSource();

        assertEquals(8000, source.connectTimeout);
        assertEquals(8000, source.readTimeout);
        assertEquals(Map.of("new", "2"), source.properties);
        assertEquals(Map.of("old", "1"), before.properties);
    }

    private static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // The cast keeps the low 8 bits: seed 2 gives 62, 63 and so on, with 128 wrapping to
            // -128 at i = 66.
            data[i] = (byte) (seed * 31 + i);
        }
        return data;
    }

    private static void page(ByteArrayOutputStream out, int type, int[] laces, byte[]... body) {
        out.writeBytes(new byte[] {'O', 'g', 'g', 'S', 0, (byte) type});
        // The twenty zero bytes fill the granule position (8), serial number (4), page sequence
        // (4) and checksum (4).
        out.writeBytes(new byte[20]);
        // write(int) keeps only the low byte, so the segment count and each lace must be 0 to 255.
        out.write(laces.length);
        for (int lace : laces) {
            out.write(lace);
        }
        for (byte[] part : body) {
            out.writeBytes(part);
        }
    }

    private static PacketInput input(byte[] data) {
        return new PacketInput() {
            // position is the read cursor and peek the peek cursor.
            int position, peek;

            boolean move(byte[] target, int offset, int length, boolean allowEnd, boolean read) throws EOFException {
                int from = read ? position : peek;
                // The whole length is checked first, so a short request copies nothing and moves
                // neither cursor: it returns false when allowEnd is set and throws EOFException
                // otherwise.
                if (from + length > data.length) {
                    if (allowEnd) {
                        return false;
                    }
                    throw new EOFException();
                }
                // skipFully passes no target, so it only moves the cursors.
                if (target != null) {
                    System.arraycopy(data, from, target, offset, length);
                }
                // A read starts at position and leaves peek equal to the new position, dropping
                // any peek progress; a peek starts at peek and moves only that cursor.
                peek = from + length;
                if (read) {
                    position = peek;
                }
                return true;
            }

            public boolean readFully(byte[] t, int o, int l, boolean a) throws EOFException {
                return move(t, o, l, a, true);
            }

            public boolean skipFully(int l, boolean a) throws EOFException {
                return move(null, 0, l, a, true);
            }

            public boolean peekFully(byte[] t, int o, int l, boolean a) throws EOFException {
                return move(t, o, l, a, false);
            }

            public void resetPeekPosition() {
                // Rewinds peeking to the read cursor, so the next peek returns bytes again that
                // were already peeked.
                peek = position;
            }
        };
    }
}
