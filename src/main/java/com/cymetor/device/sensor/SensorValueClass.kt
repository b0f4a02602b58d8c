package com.cymetor.device.sensor

/** Представляет 'класс' датчика. */
enum class SensorValueClass(val isVirtual: Boolean, val description: String) {
    /** Измерение датчиков с физических устройств Cymetor. */
    PHYSICAL(isVirtual = false, description = "measurements coming from physical Cymetor devices"),
    /**
     * Виртуальное измерение первичного значения, исчисляемое по основе расчета из
     * других источников (например, физические измерения).
     */
    VIRTUAL_PRIMARY(isVirtual = true, description = "virtual values calculated based calculation basis from other sources (such as physical measurements)"),
    /**
     * Виртуальные вторичные значения со связью с первичным виртуальным значением,
     * используется, когда виртуальный датчик состоит из нескольких значений.
     */
    VIRTUAL_COMPONENT(
        isVirtual = true,
        description = """
            secondary virtual values with a relationship to a primary virtual value, 
            used when a virtual sensor consists of multiple values
        """
    )
}
