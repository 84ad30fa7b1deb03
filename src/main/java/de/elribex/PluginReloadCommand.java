/*
 * Reloads another plugin, named by the command's one argument, by disabling it and then enabling
 * it again through the server's plugin manager, and replies to the player in one of two configured
 * languages. onCommand checks, in order, that the sender is a player, holds
 * MessageConfig.permission and gave exactly one argument. It then looks the plugin up and stops
 * early if the plugin is missing or disabled. Every reply text and both language names come from
 * decodeString, which unmasks an entry from a 17-slot table built by the static initializer and
 * caches it in decodedStrings. MessageConfig supplies the prefix, language and permission as
 * shared static state.
 */
package de.elribex;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PluginReloadCommand implements CommandExecutor{

  /**
   * Returns true on every path, so Bukkit never falls back to printing the command's usage text.
   * Failures show up only as chat replies or printed stack traces.
   */
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
  {
    if (sender instanceof Player)
    {
      Player player = (Player)sender;
      // The permission node is read from the static MessageConfig.permission on each call, so a
      // change to that field takes effect on the next command.
      if (player.hasPermission(MessageConfig.permission))
      {
        if (args.length == 1)
        {
          // The lookup uses the single argument as the plugin name. A null result means no loaded
          // plugin has that name.
          Plugin plugin = Bukkit.getServer()
            .getPluginManager()
            .getPlugin(args[0]);
          if (plugin == null)
          {
            // The index argument -10338 maps to table slot 9, the entry compared against the first
            // language. Replies for this language end with an early return.
            if (MessageConfig.language.equalsIgnoreCase(
              decodeString(-10338, -18879)))
            {
              player.sendMessage(
               MessageConfig.prefix + 
                decodeString(-10351, -20041));
              
              return true;
            }
            // The index argument -10347 maps to slot 2, the second language. If the configured
            // language matches neither entry, no reply is sent, but the command still returns
            // true.
            if (MessageConfig.language.equalsIgnoreCase(
              decodeString(-10347, -16517)))
            {
              player.sendMessage(
               MessageConfig.prefix + 
                decodeString(-10348, -7015));
            }
            return true;
          }
          // A plugin that is loaded but disabled is left untouched. Only enabled plugins go
          // through the disable and enable cycle.
          if (!plugin.isEnabled())
          {
            if (MessageConfig.language.equalsIgnoreCase(
              decodeString(-10338, -18879)))
            {
              player.sendMessage(
               MessageConfig.prefix + 
                decodeString(-10343, 4851));
              
              return true;
            }
            if (MessageConfig.language.equalsIgnoreCase(
              decodeString(-10347, -16517)))
            {
              player.sendMessage(
               MessageConfig.prefix + 
                decodeString(-10340, -23569));
            }
            return true;
          }
          // The outer try covers disablePlugin and the inner try covers enablePlugin. This lets
          // the player get a different message depending on which step threw.
          try
          {
            // Disabling first and enabling second is what makes this a reload. Reversing the two
            // calls would leave the plugin switched off.
            Bukkit.getServer()
              .getPluginManager()
              .disablePlugin(plugin);
            try
            {
              Bukkit.getServer()
                .getPluginManager()
                .enablePlugin(plugin);
            }
            catch (Exception e)
            {
              // This catch is reached only after disablePlugin has returned, so the disable step
              // has already run when this message is sent.
              e.printStackTrace();
              if (MessageConfig.language.equalsIgnoreCase(
                decodeString(-10338, -18879)))
              {
                player.sendMessage(
                 MessageConfig.prefix + 
                  decodeString(-10345, -6347));
              }
              else if (MessageConfig.language.equalsIgnoreCase(
                decodeString(-10347, -16517)))
              {
                player.sendMessage(
                 MessageConfig.prefix + 
                  decodeString(-10344, 25747));
              }
              // Returning here keeps the success message from being sent after a failed enable.
              // Because the exception is handled in this block, the outer catch does not run.
              return true;
            }
          }
          catch (Exception e)
          {
            // This catch is reached when disablePlugin throws, in which case enablePlugin is never
            // tried.
            e.printStackTrace();
            if (MessageConfig.language.equalsIgnoreCase(
              decodeString(-10338, -18879)))
            {
              player.sendMessage(
               MessageConfig.prefix + 
                decodeString(-10361, -27853));
            }
            else if (MessageConfig.language.equalsIgnoreCase(
              decodeString(-10347, -16517)))
            {
              player.sendMessage(
               MessageConfig.prefix + 
                decodeString(-10341, 727));
            }
            return true;
          }
          // The success reply puts the plugin's name, as returned by getName, between two table
          // entries, again split by language.
          if (MessageConfig.language.equalsIgnoreCase(
            decodeString(-10338, -18879)))
          {
            player.sendMessage(
             MessageConfig.prefix + 
              decodeString(-10337, 31665) + 
              plugin.getName() + 
              decodeString(-10352, -25942));
            
            return true;
          }
          if (MessageConfig.language.equalsIgnoreCase(
            decodeString(-10347, -16517)))
          {
            player.sendMessage(
             MessageConfig.prefix + 
              decodeString(-10350, -32715) + 
              plugin.getName() + 
              decodeString(-10339, 21857));
          }
          return true;
        }
        // This usage reply covers any argument count other than one. Unlike the other replies it
        // skips the language check, so both language settings see the same entry.
        player.sendMessage(
         MessageConfig.prefix + 
          decodeString(-10346, 2533));
        
        return true;
      }
      // This is the permission-denied path, split by the same two language entries as the other
      // replies.
      if (MessageConfig.language.equalsIgnoreCase(
        decodeString(-10338, -18879)))
      {
        player.sendMessage(
         MessageConfig.prefix + 
          decodeString(-10342, -20841));
        
        return true;
      }
      if (MessageConfig.language.equalsIgnoreCase(
        decodeString(-10347, -16517)))
      {
        player.sendMessage(
         MessageConfig.prefix + 
          decodeString(-10349, 20193));
      }
      return true;
    }
    // Senders that are not players, such as the console, get no reply and nothing is reloaded.
    return true;
  }

  public static int callCount;

  /**
   * Filled by the static initializer with 17 masked chunks. decodeString only reads from this
   * array.
   */
  private static final String[] encryptedStrings;

  /**
   * A cache that runs parallel to encryptedStrings. A null slot means that entry has not been
   * unmasked yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the masked string table: length-prefixed chunks, each XORed with a 7-byte key
  static
  {
    // The table size is fixed at 17, so the two data blocks together must hold at most 17 chunks,
    // or the store into strings throws ArrayIndexOutOfBoundsException.
    String[] strings = new String[17];
    int count = 0;
    String data = "js\006L\030s\312\337\344\352\267\007\011\202\215\266\022\324\251\004\374\274\335\243\330\232\3548\347\364(}\n\364\372\346iG\356P\262\332\315\006\252";
    int dataLength = data.length();
    // The first chunk's length is given here, since the char '-' is 45, rather than read from the
    // data. Every later chunk is preceded by one char that holds its length.
    char chunkLength = '-';
    // Starting at -1 makes the increment at the top of the loop land on 0 for the first chunk and
    // step past the length char for every later chunk.
    int offset = -1;
    // Marks that the second data block is being read, so reaching its end stops the loop instead
    // of switching blocks again.
    boolean secondBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int j = 0;
      // The do-while touches chars[0] before it tests the length, so every chunk must hold at
      // least one char.
      do {
        int key;
        // The seven-value key repeats by position inside a chunk and restarts at 0 for each new
        // chunk. For example, the eighth char (j = 7) uses the same key, 50, as the first.
        switch (j % 7) {
        case 0:  key = 50; break;
        case 1:  key = 220; break;
        case 2:  key = 178; break;
        case 3:  key = 212; break;
        case 4:  key = 195; break;
        case 5:  key = 40; break;
        default: key = 158; break;
        }
        // XOR with the position key unmasks one char in place. The result is not yet the final
        // text, because decodeString unmasks the entry a second time.
        chars[j] = ((char)(chars[j] ^ key));
        j++;
      } while (j < chars.length);
      // Chunks are stored in the order they are read, so a table slot equals the chunk's position
      // across both blocks.
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      // If more data follows, the char at offset is the next chunk's length, and the offset++ at
      // the top of the loop then steps past it.
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // At the end of a block: after the second block the table is complete, and after the first
      // the loop resets to read the second.
      if (secondBlock) {
        break;
      }
      data = "\270X\264f\301\374\251\377h_\344u\250\372\307f\312\323jHMSr\352\326\347\356\250\0170\327\207G\274\002\221\270'\262\275\374\026\265\261\326J\002\037\223;\004\2414\262v$\023=\002\"\252\324\316B\206\202=N\037\035g|\236\375\022c\343&N!:\311m\300\203\3034[kl\232xL\230\304\035\001\265\2232J\306tg\236\335\257n\347\311\241}\236\003\315\367\026'8J\360\266\320\212V6\370>\022\264\200\340ON&\272^=\025*d\270\373<\031}\352\036\340\3227\001\031rp\337\2679T9\034\371\002\216\345l\240\202\347\022\341=\247\212E\217\324H\025\260k\273\023\367~[kA\206\006@\216*wl\035\214<\033[\252\031\013\316?\222\305\212B\230\371\256.\376\002g\037\001\354\033)\267n\2505-\010\231\210u\273_\017Z\2627\351~\n\342\355\303s\255j\245\030!n\207\202\372|\245b\005\361\261\025c[\360\262\256c\034\262\346\022s\014\224cJE\212\340\177\243%\006 \261ct\033\016lfxf\352BV\267\266\245\201\r\362Pg\255\243\026\337,\025;\331a\321d\370\"\347\005\241\330\r\307\256\202\222\213\233V$HyQ\353X|\364\251\205A\001\374\372\024\3269\370\016f\351l&\273\0328I+\323\210\313\254h\276X.\227\034B\266\201\010UE\005\346Z?\224\375\265\251\362D\370\224\356X\010'\237(z\321\004\030X\371\302\216\345\300\227B\r*\r\243\002v\253P\2746\325\362\331\260\314n\357K\253\037\217\335:Q~r\322<";
      dataLength = data.length();
      // The second block's first chunk is 34 chars long ('"'), and this length is again given in
      // code rather than in the data.
      chunkLength = '"';
      offset = -1;
      secondBlock = true;
    }
    encryptedStrings = strings;
    // decodedStrings starts all null, so each entry is unmasked on the first decodeString call for
    // its slot.
    decodedStrings = new String[17];
  }

  // Decodes (and caches) a table entry; index selects the entry, seed gives the two alternating keys
  private static String decodeString(int index, int seed)
  {
    // The slot is the argument XORed with 0xFFFFD797 and cut to 16 bits. For example, -10338 is
    // 0xD79E in the low 16 bits, and 0xD79E ^ 0xD797 = 9. Likewise -10347 gives 2. A result of 17
    // or more would throw on the array access.
    index = index ^ 0xFFFFD797; index &= 0xFFFF;
    // Only the first call for a slot does the work. Later calls return the cached string, and the
    // seed they pass is ignored.
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int factor = 0;
      // The low byte of the first still-masked char picks a factor from a 256-entry substitution
      // table. The value 255 falls through to the default of 8.
      switch (chars[0] & 0xFF) {
      case 0:  factor = 21; break;case 1:  factor = 43; break;
      case 2:  factor = 40; break;case 3:  factor = 46; break;
      case 4:  factor = 230; break;case 5:  factor = 20; break;
      case 6:  factor = 79; break;case 7:  factor = 83; break;
      case 8:  factor = 229; break;case 9:  factor = 18; break;
      case 10:  factor = 248; break;case 11:  factor = 19; break;
      case 12:  factor = 92; break;case 13:  factor = 73; break;
      case 14:  factor = 251; break;case 15:  factor = 57; break;
      case 16:  factor = 41; break;case 17:  factor = 184; break;
      case 18:  factor = 23; break;case 19:  factor = 70; break;
      case 20:  factor = 15; break;case 21:  factor = 239; break;
      case 22:  factor = 110; break;case 23:  factor = 227; break;
      case 24:  factor = 144; break;case 25:  factor = 34; break;
      case 26:  factor = 241; break;case 27:  factor = 160; break;
      case 28:  factor = 127; break;case 29:  factor = 112; break;
      case 30:  factor = 38; break;case 31:  factor = 223; break;
      case 32:  factor = 221; break;case 33:  factor = 205; break;
      case 34:  factor = 62; break;case 35:  factor = 6; break;
      case 36:  factor = 95; break;case 37:  factor = 195; break;
      case 38:  factor = 244; break;case 39:  factor = 55; break;
      case 40:  factor = 183; break;case 41:  factor = 199; break;
      case 42:  factor = 102; break;case 43:  factor = 129; break;
      case 44:  factor = 109; break;case 45:  factor = 47; break;
      case 46:  factor = 124; break;case 47:  factor = 169; break;
      case 48:  factor = 204; break;case 49:  factor = 89; break;
      case 50:  factor = 80; break;case 51:  factor = 108; break;
      case 52:  factor = 203; break;case 53:  factor = 153; break;
      case 54:  factor = 4; break;case 55:  factor = 174; break;
      case 56:  factor = 33; break;case 57:  factor = 231; break;
      case 58:  factor = 140; break;case 59:  factor = 133; break;
      case 60:  factor = 143; break;case 61:  factor = 190; break;
      case 62:  factor = 88; break;case 63:  factor = 125; break;
      case 64:  factor = 177; break;case 65:  factor = 131; break;
      case 66:  factor = 200; break;case 67:  factor = 137; break;
      case 68:  factor = 11; break;case 69:  factor = 236; break;
      case 70:  factor = 42; break;case 71:  factor = 53; break;
      case 72:  factor = 39; break;case 73:  factor = 178; break;
      case 74:  factor = 232; break;case 75:  factor = 165; break;
      case 76:  factor = 54; break;case 77:  factor = 134; break;
      case 78:  factor = 96; break;case 79:  factor = 91; break;
      case 80:  factor = 118; break;case 81:  factor = 175; break;
      case 82:  factor = 52; break;case 83:  factor = 226; break;
      case 84:  factor = 185; break;case 85:  factor = 16; break;
      case 86:  factor = 164; break;case 87:  factor = 228; break;
      case 88:  factor = 25; break;case 89:  factor = 104; break;
      case 90:  factor = 72; break;case 91:  factor = 224; break;
      case 92:  factor = 207; break;case 93:  factor = 172; break;
      case 94:  factor = 119; break;case 95:  factor = 30; break;
      case 96:  factor = 201; break;case 97:  factor = 213; break;
      case 98:  factor = 101; break;case 99:  factor = 97; break;
      case 100:  factor = 7; break;case 101:  factor = 252; break;
      case 102:  factor = 0; break;case 103:  factor = 61; break;
      case 104:  factor = 155; break;case 105:  factor = 56; break;
      case 106:  factor = 93; break;case 107:  factor = 186; break;
      case 108:  factor = 193; break;case 109:  factor = 100; break;
      case 110:  factor = 238; break;case 111:  factor = 45; break;
      case 112:  factor = 132; break;case 113:  factor = 3; break;
      case 114:  factor = 161; break;case 115:  factor = 222; break;
      case 116:  factor = 69; break;case 117:  factor = 87; break;
      case 118:  factor = 105; break;case 119:  factor = 141; break;
      case 120:  factor = 194; break;case 121:  factor = 50; break;
      case 122:  factor = 187; break;case 123:  factor = 255; break;
      case 124:  factor = 188; break;case 125:  factor = 71; break;
      case 126:  factor = 107; break;case 127:  factor = 32; break;
      case 128:  factor = 214; break;case 129:  factor = 121; break;
      case 130:  factor = 67; break;case 131:  factor = 208; break;
      case 132:  factor = 64; break;case 133:  factor = 76; break;
      case 134:  factor = 1; break;case 135:  factor = 168; break;
      case 136:  factor = 198; break;case 137:  factor = 182; break;
      case 138:  factor = 12; break;case 139:  factor = 156; break;
      case 140:  factor = 65; break;case 141:  factor = 166; break;
      case 142:  factor = 29; break;case 143:  factor = 159; break;
      case 144:  factor = 5; break;case 145:  factor = 36; break;
      case 146:  factor = 243; break;case 147:  factor = 196; break;
      case 148:  factor = 9; break;case 149:  factor = 120; break;
      case 150:  factor = 237; break;case 151:  factor = 78; break;
      case 152:  factor = 82; break;case 153:  factor = 146; break;
      case 154:  factor = 206; break;case 155:  factor = 85; break;
      case 156:  factor = 250; break;case 157:  factor = 86; break;
      case 158:  factor = 74; break;case 159:  factor = 44; break;
      case 160:  factor = 49; break;case 161:  factor = 211; break;
      case 162:  factor = 126; break;case 163:  factor = 181; break;
      case 164:  factor = 189; break;case 165:  factor = 216; break;
      case 166:  factor = 154; break;case 167:  factor = 99; break;
      case 168:  factor = 75; break;case 169:  factor = 209; break;
      case 170:  factor = 247; break;case 171:  factor = 135; break;
      case 172:  factor = 139; break;case 173:  factor = 28; break;
      case 174:  factor = 58; break;case 175:  factor = 210; break;
      case 176:  factor = 77; break;case 177:  factor = 152; break;
      case 178:  factor = 103; break;case 179:  factor = 180; break;
      case 180:  factor = 13; break;case 181:  factor = 138; break;
      case 182:  factor = 225; break;case 183:  factor = 240; break;
      case 184:  factor = 68; break;case 185:  factor = 173; break;
      case 186:  factor = 151; break;case 187:  factor = 94; break;
      case 188:  factor = 31; break;case 189:  factor = 215; break;
      case 190:  factor = 128; break;case 191:  factor = 191; break;
      case 192:  factor = 14; break;case 193:  factor = 234; break;
      case 194:  factor = 130; break;case 195:  factor = 218; break;
      case 196:  factor = 81; break;case 197:  factor = 197; break;
      case 198:  factor = 253; break;case 199:  factor = 10; break;
      case 200:  factor = 22; break;case 201:  factor = 217; break;
      case 202:  factor = 66; break;case 203:  factor = 157; break;
      case 204:  factor = 142; break;case 205:  factor = 220; break;
      case 206:  factor = 90; break;case 207:  factor = 114; break;
      case 208:  factor = 233; break;case 209:  factor = 27; break;
      case 210:  factor = 37; break;case 211:  factor = 2; break;
      case 212:  factor = 192; break;case 213:  factor = 98; break;
      case 214:  factor = 26; break;case 215:  factor = 106; break;
      case 216:  factor = 167; break;case 217:  factor = 148; break;
      case 218:  factor = 176; break;case 219:  factor = 51; break;
      case 220:  factor = 179; break;case 221:  factor = 17; break;
      case 222:  factor = 113; break;case 223:  factor = 150; break;
      case 224:  factor = 117; break;case 225:  factor = 242; break;
      case 226:  factor = 219; break;case 227:  factor = 147; break;
      case 228:  factor = 170; break;case 229:  factor = 24; break;
      case 230:  factor = 162; break;case 231:  factor = 245; break;
      case 232:  factor = 136; break;case 233:  factor = 149; break;
      case 234:  factor = 111; break;case 235:  factor = 235; break;
      case 236:  factor = 163; break;case 237:  factor = 122; break;
      case 238:  factor = 63; break;case 239:  factor = 145; break;
      case 240:  factor = 202; break;case 241:  factor = 115; break;
      case 242:  factor = 60; break;case 243:  factor = 48; break;
      case 244:  factor = 158; break;case 245:  factor = 254; break;
      case 246:  factor = 123; break;case 247:  factor = 171; break;
      case 248:  factor = 212; break;case 249:  factor = 35; break;
      case 250:  factor = 84; break;case 251:  factor = 59; break;
      case 252:  factor = 249; break;case 253:  factor = 116; break;
      case 254:  factor = 246; break; default: factor = 8; break;
      }
      // The even-position key starts as the seed's low byte minus the factor, wrapped into 0..255,
      // and the odd key uses the next byte up. For seed 4851 (0x12F3) those bytes are 243 and 18.
      // With a factor of 40, evenKey is 203 and oddKey is 18 - 40 + 256 = 234.
      int evenKey = (seed & 0xFF) - factor;
      if (evenKey < 0) evenKey += 256;
      int oddKey = ((seed & 0xFFFF) >>> 8) - factor; 
      if (oddKey < 0) oddKey += 256;
      // Even and odd positions each run their own key stream, so the two keys never mix.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = ((char)(chars[j] ^ evenKey));
          // Rotates the 8-bit key right by 3 bits. A key of 1 becomes 32, and a key of 8 becomes
          // 1.
          evenKey = (evenKey >>> 3 | evenKey << 5) & 0xFF;
          // Feeds the just-unmasked char back into the key, so each char depends on every earlier
          // char in the same stream. Changing one table char changes the rest of its stream.
          evenKey = (evenKey ^ chars[j]) & 0xFF;
        } else {
          chars[j] = ((char)(chars[j] ^ oddKey));
          oddKey = (oddKey >>> 3 | oddKey << 5) & 0xFF;
          oddKey = (oddKey ^ chars[j]) & 0xFF;
        }
      }
      // intern() makes repeated results share one String instance with any equal string already in
      // the pool.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}
