package com.obsatro.reflection2.authentication;

/**
 * HMAC over SHA-1 with a 64-byte block. The secret is zero-padded but not hashed down, so it must
 * be at most 64 bytes long.
 */
final class HmacSha1Calculator {
    private byte[] key= new byte[20];

    final void computeHmac(int[] message, byte[] secret) {
        byte[] sha1_1 = new byte[20];
        byte[] A = new byte[84];
        byte[] B = new byte[64 + message.length];
        Sha1Digest sha1 = new Sha1Digest();
        int i;

        // the secret is copied as the start of A
        for(i=0; i<secret.length; i++){
            A[i] = secret[i];
        }
        for(; i<A.length; i++){
            A[i] = 0;//padding
        }

        // the secret is copied as the start of B
        for(i=0; i<secret.length; i++){
            B[i] = secret[i];
        }
        for(; i<B.length; i++){
            B[i] = 0;//padding
        }

        // calculate Key xor ipad and Key xor opad
        for (i=0; i<16;i++) {                      // xor first 64 bytes
            B[i*4]  ^= 0x36;            // ipad=36 (xor)
            B[i*4+1]  ^= 0x36;            // ipad=36 (xor)
            B[i*4+2]  ^= 0x36;            // ipad=36 (xor)
            B[i*4+3]  ^= 0x36;            // ipad=36 (xor)

            A[i*4]  ^= 0x5C;            // opad=5C (xor)
            A[i*4+1]  ^= 0x5C;            // opad=5C (xor)
            A[i*4+2]  ^= 0x5C;            // opad=5C (xor)
            A[i*4+3]  ^= 0x5C;            // opad=5C (xor)
        }

        //calculate SHA1(K-of-ipad || message)
        for (i=0; i<message.length; i++){
            // Each int is cut to its low byte, so message values must lie in 0..255.
            B[i+64]= (byte)message[i];
        }
        sha1.reset();
        sha1.update(B, B.length);
        sha1.digest(sha1_1);

        //calculate SHA1(Key-of-opad || SHA1(K-of-ipad || message))
        for (i=0; i<20; i++) A[i+64]=sha1_1[i];
        sha1.reset();
        sha1.update(A, A.length);
        sha1.digest(key);

        for (i=0; i<A.length; i++) A[i] = 0;
        for (i=0; i<20; i++) sha1_1[i] = 0;
    }

    /**
     * Only the first 10 of the 20 digest bytes are returned, each as 0..255; for example, byte -1
     * becomes 255. The buffer must hold at least 10 entries.
     */
    final void toUnsignedShorts(final short[] hashCalcBuf) {
        for(int i=0; i<10; i++){
            if( key[i] < 0 ){
                hashCalcBuf[i] = (short)( 256 + key[i] );
            } else {
                hashCalcBuf[i] = (short)key[i];
            }
        }
    }
}
