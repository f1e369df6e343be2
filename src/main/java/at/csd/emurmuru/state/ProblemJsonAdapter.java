package at.csd.emurmuru.state;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Parses a Problem into the subclass its "type" names: only "ProblemPickOne" gives
 * ProblemPickOne, any other value gives ProblemIdentifyEach, as Problem.getType() reads it.
 */
public class ProblemJsonAdapter implements JsonDeserializer<Problem> {

    @Override
    public Problem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        JsonElement type = object.get("type");
        boolean pickOne = type != null && !type.isJsonNull()
                && ProblemPickOne.class.getSimpleName().equals(type.getAsString());
        return context.deserialize(json, pickOne ? ProblemPickOne.class : ProblemIdentifyEach.class);
    }
}
