import com.galnotro.encryption.HashUtils;

/**
 * Hashes a text with HashUtils, then validates it against the hash and salt it got back.
 */
public class HashExample {
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: java -cp target/classes example/HashExample.java TEXT [ALGORITHM [SALT]]");
            return;
        }
        // Set the algorithm before hashing, since both the hash and the validation below use the
        // process-wide setting; an unknown name throws.
        if (args.length > 1) {
            HashUtils.setHashingAlgorithm(args[1]);
        }
        // With a hex salt given, hash with it; else a fresh 16-byte salt is generated.
        String[] result = args.length > 2 ? HashUtils.hash(args[0], args[2]) : HashUtils.hash(args[0]);
        System.out.println("hash: " + result[0]);
        System.out.println("salt: " + result[1]);
        System.out.println("valid: " + HashUtils.validateText(result[0], args[0], result[1]));
    }
}
