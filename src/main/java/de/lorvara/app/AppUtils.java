package de.lorvara.app;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AppUtils {

    /**
     * Dates as the lists show them; callers append " Uhr".
     */
    public static final DateTimeFormatter printFormatter = DateTimeFormat.forPattern("dd.MM.yyyy HH:mm");

    /**
     * The Graph API's created_time, such as "2015-04-20T12:34:56+0000".
     */
    public static final DateTimeFormatter facebookJsonParseFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
}
