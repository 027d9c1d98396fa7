/*
 * Serves two unrelated roles, chosen by the constructor's type argument. Type 2 keeps a
 * PropertyStore of request properties plus settings that createDataSource passes to each new
 * HttpSource. Any other type reassembles Ogg packets: readNextPacket reads page headers into a
 * PageHeader, sums lacing values through sumLacingValues and appends packet bytes to a growable
 * buffer, with nextStart and segmentIndex carrying the position between calls. Each role's methods
 * cast the shared fields to that role's types, so calling them on the other role fails with a
 * ClassCastException.
 */
package scan.decoding;

import extract.PacketInput;

import ogg.PageHeader;

import util.Assertions;
import util.ParsableBytes;

import datasource.HttpSource;
import datasource.Source;
import datasource.SourceFactory;

import net.PropertyStore;

import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;

public final class PageReader implements SourceFactory {
   public final Object reader;
   public Object buffer;
   public boolean continued;
   public int nextStart;
   public int segmentIndex;

   // Type 2 holds request settings; any other type holds Ogg packet state.
   public PageReader(int type) {
      switch (type) {
         case 2:
            this.reader = new PropertyStore(23);
            this.nextStart = 8000;
            this.segmentIndex = 8000;
            break;
         default:
            this.reader = new PageHeader();
            // Starts with room for 255 segments of 255 bytes each, the largest payload one page's
            // lacing can describe. A nextStart of -1 means a new page must be read first.
            this.buffer = new ParsableBytes(0, new byte[65025]);
            this.nextStart = -1;
      }
   }

   @Override
   public Source createDataSource() {
      return new HttpSource(
         (String) this.buffer, this.nextStart, this.segmentIndex, this.continued, (PropertyStore) this.reader
      );
   }

   public void setDefaultRequestProperties(HashMap properties) {
      // The snapshot is dropped and the properties are cleared and refilled under the store's
      // lock, as one step.
      synchronized (this.reader) {
         ((PropertyStore)this.reader).snapshot = null;
         ((PropertyStore)this.reader).properties.clear();
         ((PropertyStore)this.reader).properties.putAll(properties);
      }
   }

   // Adds up lacing values from startIndex until one is below 255 or the page ends.
   public int sumLacingValues(int startIndex) {
      // segmentIndex is reset here and left holding the number of laces consumed. For example,
      // laces 255, 255, 10 read from index 0 give 520, with segmentIndex 3. A page that ends on
      // 255 returns a partial sum.
      int total = 0;
      this.segmentIndex = 0;

      int lace;
      do {
         int index = this.segmentIndex;
         PageHeader header = (PageHeader)this.reader;
         if (startIndex + index >= header.segmentCount) {
            return total;
         }

         int[] laces = header.laces;
         this.segmentIndex = index + 1;
         lace = laces[index + startIndex];
         total += lace;
      } while (lace == 255);

      return total;
   }

   public boolean readNextPacket(PacketInput input) throws IOException {
      Assertions.checkArgument(input != null);
      boolean wasContinued = this.continued;
      ParsableBytes packet = (ParsableBytes)this.buffer;
      // The flag is true after a packet was finished, so the buffer is emptied before the next one
      // is read.
      if (wasContinued) {
         this.continued = false;
         packet.reset(0);
      }

      while (!this.continued) {
         int start = this.nextStart;
         PageHeader header = (PageHeader)this.reader;
         if (start < 0) {
            if (!header.skipToNextPage(input, -1L) || !header.populate(input, true)) {
               return false;
            }

            int bytesToSkip = header.headerSize;
            int firstSegment;
            // If the page continues a packet and the buffer is empty, the tail of that packet is
            // skipped along with the header, because its start was never read.
            if ((header.type & 1) == 1 && packet.limit == 0) {
               bytesToSkip += this.sumLacingValues(0);
               firstSegment = this.segmentIndex;
            } else {
               firstSegment = 0;
            }

            try {
               input.skipFully(bytesToSkip, false);
            } catch (EOFException e) {
               return false;
            }

            this.nextStart = firstSegment;
         }

         // Example: laces 255, 100, 40 from segment 0 give 355 bytes over two segments. The packet
         // is finished because lace 100 is below 255, and nextStart becomes 2. The next call reads
         // 40 bytes and, at segment 3 of 3, sets nextStart to -1.
         int size = this.sumLacingValues(this.nextStart);
         int segment = this.nextStart + this.segmentIndex;
         // A zero total appends nothing and leaves the flag unset, so the loop moves on to the
         // next segment or page.
         if (size > 0) {
            packet.ensureCapacity(packet.limit + size);
            byte[] data = packet.data;
            int limit = packet.limit;
            try {
               input.readFully(data, limit, size, false);
            } catch (EOFException e) {
               return false;
            }

            packet.setLimit(packet.limit + size);
            this.continued = header.laces[segment - 1] != 255;
         }

         if (segment == header.segmentCount) {
            segment = -1;
         }

         this.nextStart = segment;
      }

      return true;
   }
}
