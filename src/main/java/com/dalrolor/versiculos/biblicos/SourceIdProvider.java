package com.dalrolor.versiculos.biblicos;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SourceIdProvider {

    private static final Pattern TRAILING_NUMBER = Pattern.compile("(\\d+)$");

    // The number that ends the context's class name (55864 for Gallery55864), or -1 when none.
    public static int getSourceId(Context context) {
        Matcher matcher = TRAILING_NUMBER.matcher(context.getClass().getSimpleName());
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
    }
}
