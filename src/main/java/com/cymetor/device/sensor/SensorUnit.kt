package com.cymetor.device.sensor

/**
 * Rounding rules are keyed by the enum constant itself. shortName is distinct for every entry but
 * mixes case ("V", "kWh"). friendlyName is not unique: RISK_INDEX and CONTROL_SIGNAL both use
 * "/10". So only shortName or the constant can identify a unit. spoken falls back to friendlyName,
 * and only a few entries, such as MILLIBAR, HECTOPASCAL and CUBIC_FEET_PER_MINUTE, give it
 * separate words.
 */
enum class SensorUnit(val shortName: String, val friendlyName: String, val spoken: String = friendlyName) {
    /** Измеряется в `количестве событий` */
    COUNT("count", "count"),

    /** Измеряется в градусах по Цельсию */
    CELSIUS("c", "°C"),

    /** Измеряется в градусах по Фаренгейту */
    FAHRENHEIT("f", "°F"),

    /** Измеряется в единицах давления `мбар` */
    MILLIBAR("mbar", "mBar", "millibar"),

    /** Измеряется в `паскалях` единицах давления */
    PASCAL("pa", "Pa"),

    /** Измеряется в единицах давления `гектопаскали` */
    HECTOPASCAL("hpa", "hPa", "hectopascal"),

    /** Измеряется в единицах давления `дюймы ртутного столба` */
    INCHES_OF_MERCURY("inhg", "inHg", "inches of mercury"),

    /** Измеряется в единицах `бк⁄куб.м` */
    BECQUEREL("bq", "Bq/m3"),

    /** Измеряется в единицах `пкки⁄л` */
    PICOCURIE("pci", "pCi/L"),

    /** Измеряется в `проценты` */
    PERCENT("pct", "%"),

    /**  Измеряется в `вольтах` */
    VOLT("V", "volt"),

    /**  Измеряется в `милливольтах` */
    MILLIVOLT("mv", "millivolt"),

    /** Измеряется в частей на миллион */
    PARTS_PER_MILLION("ppm", "ppm"),

    /** Измеряется в частей на миллиард */
    PARTS_PER_BILLION("ppb", "ppb"),

    /** Измеряется в градусах */
    ANGLE("deg", "°"),

    /** Измеряется в `микрограммы на кубический метр` */
    MICRO_GRAM_PER_CUBIC("mgpc", "μg/m3", "microgram per cubic meter"),

    /** Измеряется в `метрах` */
    METERS("m", "m"),

    /**  Измеряется в `километрах` */
    KILOMETERS("km", "km"),

    /**  Измеряется в `километрах в час` */
    KILOMETERS_PER_HOUR("kph", "km/h"),

    /**  Измеряется в `киловаттах час` */
    KILOWATTS("kWh", "kW/h"),

    /**  Измеряется в `милях в час` */
    MILES_PER_HOUR("mph", "mi/h"),

    /**  Индекс риска по шкале из 10 */
    RISK_INDEX("riskIndex", "/10"),

    /**  Сигнал управления по шкале из 10 */
    CONTROL_SIGNAL("controlSignal", "/10"),

    /** Измеряется в `децибелах SPL (уровень давления звука)` */
    SOUND_PRESSURE("dbspl", "dBSPL"),

    /** Код погоды */
    WEATHER_CODE("weatherCode", "weatherCode"),

    /**  Измеряется в `кубических метрах в час` */
    CUBIC_METER_PER_HOUR("m3h", "m3/h"),

    /**  Измеряется в `уверенности` */
    CONFIDENCE("con", "confidence"),

    /**  Бинарное состояние вентиляции */
    VENTILATION_STATE("binary", "binary"),

    /**  Измеряется в `секундах` */
    SECONDS("seconds", "seconds"),

    /**  Измеряется в `минутах` */
    MINUTES("minutes", "minutes"),

    /**  Измеряется в `информация` */
    INFO("info", ""),

    /** Измеряется в `миллиметрах` */
    MILLIMETERS("mm", "millimeters"),

    /**  Измеряется в `дБмВт` */
    DECIBEL_MILLIWATTS("dbm", "dBm"),

    /** Измеряется в `обитателях` */
    OCCUPANTS("occ", "occupants"),

    /** Измеряется в `воздухообмен в час` */
    AIR_CHANGES_PER_HOUR("ach", "ACH", "air changes per hour"),

    /** Измеряется в `люкс` */
    LUX("lx", "lux"),

    /** Измеряется в `кубических футах в минуту` */
    CUBIC_FEET_PER_MINUTE("cfm", "CFM", "cubic feet per minute"),

    /** Измеряется в `футах` */
    FEET("ft", "ft", "feet")
}
