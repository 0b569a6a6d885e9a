package app.convert;

import com.melviza.icon.service.ConvertService;

import java.util.Map;
import java.util.function.Function;

public final class KeyExtractor implements Function {
    @Override
    public final Object apply(Object input) {
        // A key that is not a String throws ClassCastException.
        Map.Entry entry = (Map.Entry) input;
        int count = ConvertService.DEFAULT_COUNT;
        return (String) entry.getKey();
    }
}
