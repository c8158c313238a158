/*
 * Reverses a character shift. The last character is a hex digit n, and the final n+1 characters
 * form the key. The code of each earlier character is reduced by the key character at the same
 * index modulo n.
 */
package com.ralrelia.decode;

/**
 * String Decoder
 */
public class StringDecoder {

	private StringDecoder() {
	}

	public static String decode(String decodeStr)
			throws DecodeException {
		synchronized (StringDecoder.class) {
			return decodeWithKey(decodeStr);
		}
	}

	private static String decodeWithKey(String decodeStr)
            throws DecodeException {
        StringBuilder sb_encodeStr = new StringBuilder();

        try {
            int keyLen = Integer.parseInt(
                    decodeStr.substring(decodeStr.length() - 1), 16);
            String key = decodeStr
                    .substring(decodeStr.length() - keyLen - 1);
            decodeStr = decodeStr.substring(0,
                    decodeStr.length() - keyLen - 1);

            for (int i = 0; i < decodeStr.length(); i++) {
                char c = (char) (decodeStr.charAt(i) - key.charAt(i
                        % keyLen));
                sb_encodeStr.append(c);
            }

        } catch (Exception e) {
            // Any failure is reported as DecodeException. Examples are null input, a non-hex last
            // digit, a count longer than the string, or a count of zero with text before the key.
            e.printStackTrace();
            throw new DecodeException();
        }

        return sb_encodeStr.toString();
    }
}
