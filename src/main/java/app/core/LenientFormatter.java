/*
 * Builds a message from a template by putting the string form of each argument in place of
 * successive "%s" markers. Null arguments and toString() calls that throw are turned into text
 * rather than failing the call.
 */
package app.core;

import base.Utils;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LenientFormatter {
   /**
    * Overwrites args in place with their string forms, so the caller's array holds Strings
    * afterwards. Example: "a %s b %s" with {1} gives "a 1 b %s", and "x %s" with {1, 2, 3} gives
    * "x 1 [2, 3]".
    */
   public static String lenientFormat(String template, Object... args) {
      int argIndex = 0;

      String text;
      for(int i = 0; i < args.length; ++i) {
         Object arg = args[i];
         if (arg == null) {
            text = "null";
         } else {
            try {
               text = arg.toString();
            } catch (Exception e) {
               String objectId = Utils.concat(arg.getClass().getName(), "@", Integer.toHexString(System.identityHashCode(arg)));
               Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectId), e);
               text = "<" + objectId + " threw " + e.getClass().getName() + ">";
            }
         }

         args[i] = text;
      }

      // The capacity is an estimate of template length plus 16 characters per argument; the
      // builder grows past it if needed.
      StringBuilder builder = new StringBuilder(template.length() + args.length * 16);
      int start = 0;

      while (argIndex < args.length) {
         // Scanning stops once the arguments run out, so any later "%s" is copied literally with
         // the tail.
         int placeholder = template.indexOf("%s", start);
         if (placeholder == -1) {
            break;
         }

         builder.append(template, start, placeholder).append(args[argIndex]);
         ++argIndex;
         start = placeholder + 2;
      }

      builder.append(template, start, template.length());
      // Leftover arguments with no matching placeholder are appended in brackets, separated by
      // commas.
      if (argIndex < args.length) {
         builder.append(" [").append(args[argIndex]);

         for(int i = argIndex + 1; i < args.length; ++i) {
            builder.append(", ").append(args[i]);
         }

         builder.append(']');
      }

      String result = builder.toString();
      return result;
   }
}
