package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Random;

/**
 * Stand-in for the app's backend's audio files: makes each WAV (4000 Hz, mono, 16-bit PCM, the
 * canonical 44-byte header) from its Soundfile's description. A heart sound (soundType 0) has its
 * first and second sounds at the s1 and s2 times, a noisy systolic murmur for "Pathologic murmur", a
 * soft tone early in systole for "Innocent murmur", and a click or a split second sound when its
 * pathology or comment names one. Any other sound is two breaths at its RR, with crackles or
 * wheezes when its type names them. The noise is seeded by the file name, so a file is the same
 * every time.
 */
final class Wave {

    static final int RATE = 4000;

    private Wave() {
    }

    static byte[] of(JsonObject sound) {
        Random random = new Random(sound.get("name").getAsString().hashCode());
        float[] samples = sound.get("soundType").getAsInt() == 0 ? heart(sound, random) : lung(sound, random);
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples.length).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples.length);
        wav.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        wav.putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(2 * RATE).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples.length);
        for (float sample : samples) {
            wav.putShort((short) (Math.max(-1f, Math.min(1f, sample)) * 30000));
        }
        return wav.array();
    }

    private static float[] heart(JsonObject sound, Random random) {
        float[] s1 = times(sound, "s1");
        float[] s2 = times(sound, "s2");
        String type = text(sound, "type");
        String detail = (text(sound, "pathology") + " " + text(sound, "comment")).toLowerCase(Locale.ROOT);
        float end = 1f;
        for (float t : s2.length > 0 ? s2 : s1) {
            end = Math.max(end, t + 0.4f);
        }
        float[] out = new float[(int) (end * RATE)];
        for (int i = 0; i < s1.length; i++) {
            thump(out, s1[i], 55, 0.6f, 0.02f);
            if (detail.contains("click")) {
                thump(out, s1[i] + 0.07f, 180, 0.4f, 0.01f);
            }
            if (i < s2.length) {
                thump(out, s2[i], 75, 0.5f, 0.02f);
                if (detail.contains("split")) {
                    thump(out, s2[i] + 0.04f, 75, 0.4f, 0.02f);
                }
                if (type.equals("Pathologic murmur")) {
                    noise(out, s1[i] + 0.06f, s2[i] - 0.02f, 0.25f, random);
                } else if (type.equals("Innocent murmur")) {
                    tone(out, s1[i] + 0.06f, (s1[i] + s2[i]) / 2, 110, 0.12f);
                }
            }
        }
        return out;
    }

    private static float[] lung(JsonObject sound, Random random) {
        float rate = sound.has("RR") && sound.get("RR").getAsFloat() > 0 ? sound.get("RR").getAsFloat() : 16;
        float breath = 60f / rate;
        String type = text(sound, "type").toLowerCase(Locale.ROOT);
        float[] out = new float[(int) (2 * breath * RATE)];
        for (int n = 0; n < 2; n++) {
            float start = n * breath;
            noise(out, start, start + 0.4f * breath, 0.3f, random);
            noise(out, start + 0.4f * breath, start + 0.9f * breath, type.contains("bronchial") ? 0.35f : 0.15f, random);
            if (type.contains("wheeze")) {
                tone(out, start + 0.45f * breath, start + 0.85f * breath, 400, 0.2f);
            }
            for (int k = 0; type.contains("crackle") && k < 6; k++) {
                thump(out, start + (0.2f + 0.03f * k + 0.02f * random.nextFloat()) * breath, 250, 0.3f, 0.004f);
            }
        }
        return out;
    }

    /** A decaying tone: the sound of a valve closing or a crackle. */
    private static void thump(float[] out, float at, float frequency, float amplitude, float decay) {
        for (int i = (int) (at * RATE); i >= 0 && i < out.length && i < (at + 10 * decay) * RATE; i++) {
            float t = i / (float) RATE - at;
            out[i] += amplitude * Math.exp(-t / decay) * Math.sin(2 * Math.PI * frequency * t);
        }
    }

    /** Low-passed noise between from and to, rising and falling. */
    private static void noise(float[] out, float from, float to, float amplitude, Random random) {
        float smooth = 0;
        for (int i = (int) (from * RATE); i >= 0 && i < out.length && i < to * RATE; i++) {
            smooth += 0.3f * ((random.nextFloat() * 2 - 1) - smooth);
            out[i] += 2 * amplitude * smooth * Math.sin(Math.PI * (i / (float) RATE - from) / (to - from));
        }
    }

    /** A sine between from and to, rising and falling. */
    private static void tone(float[] out, float from, float to, float frequency, float amplitude) {
        for (int i = (int) (from * RATE); i >= 0 && i < out.length && i < to * RATE; i++) {
            float t = i / (float) RATE - from;
            out[i] += amplitude * Math.sin(2 * Math.PI * frequency * t) * Math.sin(Math.PI * t / (to - from));
        }
    }

    private static float[] times(JsonObject sound, String key) {
        if (!sound.has(key) || !sound.get(key).isJsonArray()) {
            return new float[0];
        }
        float[] times = new float[sound.getAsJsonArray(key).size()];
        int i = 0;
        for (JsonElement time : sound.getAsJsonArray(key)) {
            times[i++] = time.getAsFloat();
        }
        return times;
    }

    private static String text(JsonObject sound, String key) {
        return sound.has(key) && !sound.get(key).isJsonNull() ? sound.get(key).getAsString() : "";
    }
}
