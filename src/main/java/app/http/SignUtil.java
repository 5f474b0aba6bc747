/*
 * Computes a request signature. The parameters are sorted by key and joined, a fixed secret is
 * appended, and the result is hashed with MD5 and returned as 32 lowercase hex digits.
 */
package app.http;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SignUtil {

    private static final String HASH_ALGORITHM = "md5";
    private static final String SIGN_KEY = "sig";
    private static final String SECRET_KEY = "YOUR_SIGN_SECRET";
    private static final int RADIX = 16;
    private static final int HASH_HEX_LENGTH = 32;
    private static final String PAD_CHAR = "0";

    /**
     * The "sig" entry is skipped, so a map already carrying its signature signs the same as one
     * without it. BigInteger drops leading zero digits: a digest starting with byte 0x0a prints as
     * 31 hex characters, and the loop prepends one '0' to make 32.
     */
    public static String sign(HashMap<String,Object> paramMap) {

        StringBuilder value = new StringBuilder(joinParams(paramMap));

        value.append(SECRET_KEY); //加了密钥值

        byte[] digest;

        try {

            MessageDigest messageDigest = MessageDigest.getInstance(HASH_ALGORITHM);
            // getBytes uses the platform default charset, so non-ASCII values only match when both
            // sides hash with the same charset.
            digest = messageDigest.digest(value.toString().getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("No such MD5 Algorithm.");  //不太可能的异常
        }

        value = new StringBuilder(new BigInteger(1, digest).toString(RADIX));

        while (value.length() < HASH_HEX_LENGTH) {
            value.insert(0, PAD_CHAR);
        }

        return value.toString();
    }


    /**
     * Keys are sorted in case-sensitive String order and pairs are joined with no separator, so
     * {b=2, a=1, sig=x} becomes "a=1b=2". A null value appears as the text "null" through
     * String.valueOf.
     */
    private static String joinParams(Map<String, Object> params) {

        Set<String> paramsKeySet = params.keySet();
        ArrayList<String> paramList = new ArrayList<>(paramsKeySet);
        Collections.sort(paramList);

        StringBuilder originSb = new StringBuilder();
        for (String paramKey : paramList) {
            if (paramKey.equals(SIGN_KEY)) continue;

            String paramValue = String.valueOf(params.get(paramKey));
            originSb.append(paramKey).append("=").append(paramValue);
        }

        return originSb.toString();
    }


}
