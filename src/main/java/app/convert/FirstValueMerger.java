package app.convert;

import com.melviza.icon.service.ConvertService;

import java.util.function.BinaryOperator;

public final class FirstValueMerger implements BinaryOperator {
    @Override
    public final Object apply(Object first, Object second) {
        // Of two values, the first is kept and the second is dropped.
        String firstValue = (String) first;
        String secondValue = (String) second;
        int count = ConvertService.DEFAULT_COUNT;
        return firstValue;
    }
}
