package video.test.com.ac_player;

/**
 * G.711 A-law decoder of the camera's audio: each 8-bit sample becomes one 16-bit linear PCM
 * sample, written little-endian (low byte first) as AudioTrack's ENCODING_PCM_16BIT expects, so
 * the output holds twice as many bytes as the input.
 */
public class CMG711 {

    private static final short[] A_TO_LINEAR = new short[256];

    static {
        for (int i = 0; i < 256; i++) {
            int a = i ^ 0x55;
            int t = (a & 0x0f) << 4;
            int seg = (a & 0x70) >> 4;
            if (seg == 0) {
                t += 8;
            } else {
                t = (t + 0x108) << (seg - 1);
            }
            A_TO_LINEAR[i] = (short) ((a & 0x80) != 0 ? t : -t);
        }
    }

    /**
     * Decodes len A-law bytes of src from offset into res (at least 2 * len bytes).
     * @return the number of bytes written to res.
     */
    public int decode(byte[] src, int offset, int len, byte[] res) {
        int j = 0;
        for (int i = 0; i < len; i++) {
            short pcm = A_TO_LINEAR[src[offset + i] & 0xff];
            res[j++] = (byte) pcm;
            res[j++] = (byte) (pcm >> 8);
        }
        return j;
    }
}
