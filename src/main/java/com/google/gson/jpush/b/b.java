/*
 * Builds a four-entry message table once when the class loads, then overrides a(a) for a reader
 * argument. If the reader is an h, the call goes to its o(). Otherwise the reader's cached code is
 * read, or computed when it is zero, and rewritten by a fixed mapping. Any other code raises
 * IllegalStateException, whose message joins the table entries with details taken from the reader.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u;

final class b extends u {
   /**
    * Filled by the static initializer in slot order 0, 1, 2, 3; the exception in a(a) joins slots
    * 2, 0, 1 and 3, in that order, with reader details.
    */
   private static final String[] STRINGS;

   // Decodes the obfuscated message fragments into STRINGS.
   static {
      String[] target = new String[4];
      String encoded = "";
      // step picks the slot for the next finished string: -1 fills slot 0, then steps 0, 1 and 2
      // fill slots 1, 2 and 3. The last step also publishes the array to STRINGS and leaves the
      // outer loop.
      int step = -1;
      String[] all = target;
      int index = 0;

      outer:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos;
         int decoded;
         if(length <= 1) {
            pos = 0;
            decoded = 0;
         } else {
            pos = 0;
            decoded = 1;
         }

         // Alternates between transforming one char (decoded 0) and checking whether the whole
         // buffer is done; a zero-length source goes straight to the storing branch.
         while(true) {
            if(decoded == 0 && pos < length) {
               int keyIndex = pos;
               char[] buffer = chars;

               while(true) {
                  char c = buffer[pos];
                  int key;
                  // Each char is XORed with one of five keys chosen by its position modulo 5, so
                  // position 7 uses the key of case 2 and position 10 the key of case 0.
                  switch(keyIndex % 5) {
                  case 0:
                     key = 27;
                     break;
                  case 1:
                     key = 32;
                     break;
                  case 2:
                     key = 76;
                     break;
                  case 3:
                     key = 35;
                     break;
                  default:
                     key = 44;
                  }

                  buffer[pos] = (char)(key ^ c);
                  pos = keyIndex + 1;
                  // A non-empty buffer breaks out after one char; decoded then becomes 1, and the
                  // next pass either stores the finished string or resets decoded to 0 for the
                  // next char.
                  if(length != 0) {
                     break;
                  }

                  buffer = chars;
                  keyIndex = pos;
                  pos = length;
               }

               decoded = 1;
               continue;
            }

            // Once pos reaches length every char has been transformed, so the interned string is
            // stored at index and the next step is chosen.
            if(length <= pos) {
               String value = (new String(chars)).intern();
               switch(step) {
               case 0:
                  target[index] = value;
                  encoded = "";
                  index = 2;
                  target = all;
                  step = 1;
                  continue outer;
               case 1:
                  target[index] = value;
                  index = 3;
                  target = all;
                  encoded = "";
                  step = 2;
                  continue outer;
               case 2:
                  target[index] = value;
                  STRINGS = all;
                  break outer;
               default:
                  target[index] = value;
                  encoded = "";
                  index = 1;
                  target = all;
                  step = 0;
                  continue outer;
               }
            }

            decoded = 0;
         }
      }
   }

   @Override
   public final void a(a reader) {
      if(reader instanceof h) {
         ((h)reader).o();
      } else {
         int current = reader.i;
         int peeked = current;
         // Zero in reader.i means no code is cached, so access$3000 computes one; a non-zero value
         // is used as is.
         if(current == 0) {
            peeked = a.access$3000(reader);
         }

         // Only codes 13, 12 and 14 are accepted, and they are rewritten in reader.i to 9, 8 and
         // 10 respectively.
         if(peeked == 13) {
            reader.i = 9;
         } else if(peeked == 12) {
            reader.i = 8;
         } else {
            // The message for a rejected code joins the table entries with reader.f(),
            // access$3100, reader.u() and reader.q() in that order.
            if(peeked != 14) {
               throw new IllegalStateException(STRINGS[2] + reader.f() + STRINGS[0] + a.access$3100(reader) + STRINGS[1] + reader.u() + STRINGS[3] + reader.q());
            }

            reader.i = 10;
         }
      }
   }
}
