/*
 * Reads a canonical 44-byte RIFF WAVE header from a byte array into public fields and keeps every
 * byte after it as sample data. All fields sit at fixed offsets, so a file with another chunk
 * between fmt and data fails the data ID check. After parsing, the constructor throws
 * InvalidObjectException unless the header describes 16-bit PCM mono at 4000 Hz with a byte rate
 * and block align that match.
 */
package at.csd.emurmuru.audio;

import java.io.InvalidObjectException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class WaveHeader {
    public String riffId;
    public String waveId;
    public String fmtId;
    /**
     * Size of the fmt chunk, not of the RIFF chunk; only 16 passes validation.
     */
    public int chunkSize;
    public short audioFormat;
    public short numChannels;
    public int sampleRate;
    public int byteRate;
    public short blockAlign;
    public short bitsPerSample;
    public String dataId;
    /**
     * Raw little-endian sample bytes, two per sample for the one format accepted.
     */
    public byte[] data;

    /**
     * Every numeric header field is little-endian.
     */
    private static int readInt(byte[] array) {
        return ByteBuffer.wrap(array).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private static short readShort(byte[] array) {
        return ByteBuffer.wrap(array).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    public WaveHeader (byte[] array) throws InvalidObjectException {
        if (array.length < 44) {
            throw new InvalidObjectException("Byte array is too short to be a valid wave file (< 44 bytes)");
        }
        // The four-byte tags are made into strings with the platform default charset before they
        // are compared with the ASCII tags below.
        this.riffId = new String(Arrays.copyOfRange(array, 0, 4));
        readInt(Arrays.copyOfRange(array, 4, 8)); // chunk size
        this.waveId = new String(Arrays.copyOfRange(array, 8, 12));
        this.fmtId = new String(Arrays.copyOfRange(array, 12, 16));
        this.chunkSize = readInt(Arrays.copyOfRange(array, 16, 20));
        this.audioFormat = readShort(Arrays.copyOfRange(array, 20, 22));
        this.numChannels = readShort(Arrays.copyOfRange(array, 22, 24));
        this.sampleRate = readInt(Arrays.copyOfRange(array, 24, 28));
        this.byteRate = readInt(Arrays.copyOfRange(array, 28, 32));
        this.blockAlign = readShort(Arrays.copyOfRange(array, 32, 34));
        this.bitsPerSample = readShort(Arrays.copyOfRange(array, 34, 36));
        this.dataId = new String(Arrays.copyOfRange(array, 36, 40));
        readInt(Arrays.copyOfRange(array, 40, 44)); // chunk size (data)
        // Everything after byte 44 is taken as samples; the data size read just above is not used
        // to bound it.
        this.data = Arrays.copyOfRange(array, 44, array.length);

        // validate header
        if (!"RIFF".equals(riffId)) {
            throw new InvalidObjectException("Invalid RIFF chunk ID");
        }

        if (!"WAVE".equals(waveId)) {
            throw new InvalidObjectException("Invalid WAVE format ID");
        }

        if (!"fmt ".equals(fmtId)) {
            throw new InvalidObjectException("Invalid FMT chunk ID");
        }

        if (!"data".equals(dataId)) {
            throw new InvalidObjectException("Invalid DATA chunk ID");
        }

        if (16 != chunkSize) {
            throw new InvalidObjectException("Invalid header chunk size");
        }

        if (1 != audioFormat) {
            throw new InvalidObjectException("Invalid byte format");
        }

        if (1 != numChannels) {
            throw new InvalidObjectException("Invalid number of channels");
        }

        if (4000 != sampleRate) {
            throw new InvalidObjectException("Invalid sampleRate. Expected 4000");
        }

        if (16 != bitsPerSample) {
            throw new InvalidObjectException("Invalid bits per sample");
        }

        // For the only accepted format, byteRate must be 8000 (4000 × 1 × 16 / 8) and blockAlign
        // must be 2.
        if (((sampleRate * numChannels * bitsPerSample) / 8) != byteRate) {
            throw new InvalidObjectException("Invalid byte rate");
        }

        if (((numChannels * bitsPerSample) / 8) != blockAlign) {
            throw new InvalidObjectException("Invalid block align");
        }
    }

}
