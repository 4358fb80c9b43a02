/*
 * Checks the low-level codecs through round trips and fixed vectors: MD5 hex digests, hex strings,
 * the hex record format, little- and big-endian number bytes, DES, block-wise RSA, and how
 * ErrorCodeMapper groups server codes. Each test builds its own input, so the tests can run in any
 * order.
 */
package com.nd.commplatform.incentivewall.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    @Test
    public void digestIsTheMd5HexAServerChecks() throws Exception {
        // "abc" gives a fixed 32-digit lowercase digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Digest.digestToHex("abc".getBytes("UTF-8")));
        byte[] body = "{\"Act\":101}key\u00ff".getBytes("UTF-8");
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body))),
                Digest.digestToHex(body));

        byte[] bytes = {0, 0x7f, (byte) 0x80, (byte) 0xff};
        // Each byte becomes two lowercase digits, read unsigned, so 0x80 gives 80 rather than a
        // negative value.
        assertEquals("007f80ff", HexUtils.toHex(bytes));
        assertArrayEquals(bytes, HexUtils.fromHex("007f80ff"));
        try {
            // An odd number of digits cannot form whole bytes, so this must throw.
            HexUtils.fromHex("abc");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void recordEncodedThenDecoded() {
        MessageRecord r = new MessageRecord();
        r.code = 100;
        r.title = "a1b2c3";
        r.url = "http://host/p?x=1";
        r.data = new byte[] {0, 1, 127, -128, -1};
        byte[] encoded = HexCodec.encodeRecord(r);
        // The encoded form must consist only of pairs of lowercase hex digits.
        assertTrue(new String(encoded).matches("([0-9a-f]{2})+"));

        MessageRecord back = HexCodec.decodeRecord(encoded);
        assertEquals(100, back.code);
        assertEquals("a1b2c3", back.title);
        assertEquals("http://host/p?x=1", back.url);
        // The data includes 127, -128 and -1, so the signed byte limits must survive the round
        // trip.
        assertArrayEquals(r.data, back.data);
    }

    @Test
    public void bytesInBothOrders() {
        // intToBytes puts the low byte first, and intToBytesBig puts the high byte first.
        assertArrayEquals(new byte[] {4, 3, 2, 1}, ByteConverter.intToBytes(0x01020304));
        assertArrayEquals(new byte[] {1, 2, 3, 4}, ByteConverter.intToBytesBig(0x01020304));
        // The top bit is set, so the round trips also check that no sign extension creeps in.
        int n = 0x80ff7f01;
        assertEquals(n, ByteConverter.bytesToIntLittleEndian(ByteConverter.intToBytes(n)));
        assertEquals(n, ByteConverter.bytesToUnsignedInt(ByteConverter.intToBytesBig(n)));

        assertArrayEquals(new byte[] {2, 1}, ByteConverter.shortToBytes((short) 0x0102));
        assertArrayEquals(new byte[] {1, 2}, ByteConverter.shortToBytesBig((short) 0x0102));
        short s = (short) 0x80ff;
        assertEquals(s, ByteConverter.bytesToShortLittle(ByteConverter.shortToBytes(s)));
        assertEquals(s, ByteConverter.bytesToShortBig(ByteConverter.shortToBytesBig(s)));

        float f = -1.5e-3f;
        // The little-endian float bytes must be exactly the big-endian bytes reversed.
        assertArrayEquals(ByteConverter.reverseBytes(ByteConverter.floatToBytesBig(f)), ByteConverter.floatToBytes(f));
        assertEquals(f, ByteConverter.bytesToFloatLittle(ByteConverter.floatToBytes(f)), 0f);
        assertEquals(f, ByteConverter.bytesToFloatBig(ByteConverter.floatToBytesBig(f)), 0f);
        // With a delta of 0, each round trip must give back the exact value.
        assertEquals(n, ByteConverter.roundTripInt(n));
        assertEquals(s, ByteConverter.roundTripShort(s));
        assertEquals(f, ByteConverter.roundTripFloat(f), 0f);
    }

    @Test
    public void desEncryptsThenDecrypts() throws Exception {
        // The key is not eight bytes long, and DesCipher must still accept it.
        byte[] secret = new DesCipher("short key").encrypt("points=500;uin=10001");
        // The output comes in whole 8-byte DES blocks.
        assertEquals(0, secret.length % 8);
        // ISO-8859-1 maps each byte to one char, so the plain text must not appear anywhere in the
        // raw bytes.
        assertFalse(new String(secret, "ISO-8859-1").contains("points"));
        // A fresh cipher with the same key decrypts, so no state carries over from the encrypting
        // instance.
        assertEquals("points=500;uin=10001", new DesCipher("short key").decryptToString(secret));
    }

    @Test
    public void rsaEncryptsThenDecryptsInBlocks() {
        KeyPair pair = RsaCipher.generateKeyPair();
        RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
        RSAPrivateKey priv = (RSAPrivateKey) pair.getPrivate();
        // A 2048-bit modulus makes each RSA block 256 bytes.
        assertEquals(2048, pub.getModulus().bitLength());
        // Keys rebuilt from the hex strings of the modulus and exponent must work like the
        // generated ones.
        RSAPublicKey parsedPub = RsaCipher.parsePublicKey(pub.getModulus().toString(16), pub.getPublicExponent().toString(16));
        RSAPrivateKey parsedPriv = RsaCipher.parsePrivateKey(priv.getModulus().toString(16), priv.getPrivateExponent().toString(16));

        char[] chars = new char[300];
        Arrays.fill(chars, 'x');
        String message = new String(chars) + "end";
        byte[] secret = RsaCipher.encrypt(parsedPub, message);
        // The 303 ASCII bytes do not fit in one 256-byte block, so the output is two blocks: 2 *
        // 256 = 512 bytes.
        assertEquals(2 * 256, secret.length);
        assertEquals(message, RsaCipher.decryptToString(parsedPriv, secret));
        // Data cut short does not decrypt.
        assertNull(RsaCipher.decryptToString(parsedPriv, Arrays.copyOf(secret, 100)));
    }

    @Test
    public void errorCodeGroups() {
        // These codes pass through unchanged.
        for (int code : new int[] {-3, -2, -1, 0, 20, 105001}) {
            assertEquals(code, ErrorCodeMapper.mapErrorCode(code));
        }
        // This whole group maps to -7.
        for (int code : new int[] {1, 3, 7, 9, 15, 996, 999}) {
            assertEquals(-7, ErrorCodeMapper.mapErrorCode(code));
        }
        // Single codes with their own targets; 1001 and 114001 share -10.
        assertEquals(-21, ErrorCodeMapper.mapErrorCode(2));
        assertEquals(-5, ErrorCodeMapper.mapErrorCode(8));
        assertEquals(-6, ErrorCodeMapper.mapErrorCode(13));
        assertEquals(-13, ErrorCodeMapper.mapErrorCode(16));
        assertEquals(-4, ErrorCodeMapper.mapErrorCode(17));
        assertEquals(-10, ErrorCodeMapper.mapErrorCode(1001));
        assertEquals(-10, ErrorCodeMapper.mapErrorCode(114001));
        assertEquals(-10011, ErrorCodeMapper.mapErrorCode(101002));
        assertEquals(-100001, ErrorCodeMapper.mapErrorCode(104003));
    }
}
