package ru.zalritia.geoscamera;

/**
 * Attribute arrays, each paired with index constants. Every index is the position of its attribute
 * within the array named in the constant, so the two must be edited together.
 */
public final class StyleableAttrs {

    /**
     * Indices 0 to 2 are AdsAttrs_adSize, AdsAttrs_adSizes and AdsAttrs_adUnitId.
     */
    public static final int[] AdsAttrs = {0x7f010000, 0x7f010001, 0x7f010002};
    /**
     * <p>
     * This symbol is the offset where the {@link ru.zalritia.geoscamera.R.attr#adSize}
     * attribute's value can be found in the {@link #AdsAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#AdsAttrs_adSize
     */
    public static final int AdsAttrs_adSize = 0;
    /**
     * <p>
     * This symbol is the offset where the {@link ru.zalritia.geoscamera.R.attr#adSizes}
     * attribute's value can be found in the {@link #AdsAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#AdsAttrs_adSizes
     */
    public static final int AdsAttrs_adSizes = 1;
    /**
     * <p>
     * This symbol is the offset where the {@link ru.zalritia.geoscamera.R.attr#adUnitId}
     * attribute's value can be found in the {@link #AdsAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#AdsAttrs_adUnitId
     */
    public static final int AdsAttrs_adUnitId = 2;
    /**
     * Attributes that can be used with a CalendarView.
     * <dl>
     * <dt><b>Attributes</b></dt>
     * <p>
     * <dd>
     * <p>
     * {@link #CalendarView_cv_dateTextAppearance
     * cv_dateTextAppearance}, {@link #CalendarView_cv_dividerHorizontal
     * cv_dividerHorizontal}, {@link #CalendarView_cv_firstDayOfWeek
     * cv_firstDayOfWeek}, {@link #CalendarView_cv_focusedMonthDateColor
     * cv_focusedMonthDateColor}, {@link #CalendarView_cv_maxDate
     * cv_maxDate}, {@link #CalendarView_cv_minDate cv_minDate},
     * {@link #CalendarView_cv_selectedDateVerticalBar
     * cv_selectedDateVerticalBar},
     * {@link #CalendarView_cv_selectedWeekBackgroundColor
     * cv_selectedWeekBackgroundColor},
     * {@link #CalendarView_cv_shownWeekCount cv_shownWeekCount},
     * {@link #CalendarView_cv_showWeekNumber cv_showWeekNumber},
     * {@link #CalendarView_cv_unfocusedMonthDateColor
     * cv_unfocusedMonthDateColor},
     * {@link #CalendarView_cv_weekDayTextAppearance
     * cv_weekDayTextAppearance},
     * {@link #CalendarView_cv_weekNumberColor cv_weekNumberColor},
     * {@link #CalendarView_cv_weekSeparatorLineColor
     * cv_weekSeparatorLineColor}</p>
     * </dd>
     * </dl>
     *
     * @see #CalendarView_cv_dateTextAppearance
     * @see #CalendarView_cv_dividerHorizontal
     * @see #CalendarView_cv_firstDayOfWeek
     * @see #CalendarView_cv_focusedMonthDateColor
     * @see #CalendarView_cv_maxDate
     * @see #CalendarView_cv_minDate
     * @see #CalendarView_cv_selectedDateVerticalBar
     * @see #CalendarView_cv_selectedWeekBackgroundColor
     * @see #CalendarView_cv_shownWeekCount
     * @see #CalendarView_cv_showWeekNumber
     * @see #CalendarView_cv_unfocusedMonthDateColor
     * @see #CalendarView_cv_weekDayTextAppearance
     * @see #CalendarView_cv_weekNumberColor
     * @see #CalendarView_cv_weekSeparatorLineColor
     */
    public static final int[] CalendarView = {0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
            0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
            0x7f01002b, 0x7f01002c};
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cv_dateTextAppearance} attribute's
     * value can be found in the {@link #CalendarView} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#CalendarView_cv_dateTextAppearance
     */
    public static final int CalendarView_cv_dateTextAppearance = 12;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cv_dividerHorizontal} attribute's
     * value can be found in the {@link #CalendarView} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#CalendarView_cv_dividerHorizontal
     */
    public static final int CalendarView_cv_dividerHorizontal = 13;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cv_firstDayOfWeek} attribute's value
     * can be found in the {@link #CalendarView} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#CalendarView_cv_firstDayOfWeek
     */
    public static final int CalendarView_cv_firstDayOfWeek = 0;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cv_focusedMonthDateColor} attribute's
     * value can be found in the {@link #CalendarView} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#CalendarView_cv_focusedMonthDateColor
     */
    public static final int CalendarView_cv_focusedMonthDateColor = 6;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cv_maxDate} attribute's value can be
     * found in the {@link #CalendarView} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#CalendarView_cv_maxDate
     */
    public static final int CalendarView_cv_maxDate = 3;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cv_minDate} attribute's value can be
     * found in the {@link #CalendarView} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#CalendarView_cv_minDate
     */
    public static final int CalendarView_cv_minDate = 2;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cv_selectedDateVerticalBar} attribute's
     * value can be found in the {@link #CalendarView} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#CalendarView_cv_selectedDateVerticalBar
     */
    public static final int CalendarView_cv_selectedDateVerticalBar = 10;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cv_selectedWeekBackgroundColor}
     * attribute's value can be found in the {@link #CalendarView} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#CalendarView_cv_selectedWeekBackgroundColor
     */
    public static final int CalendarView_cv_selectedWeekBackgroundColor = 5;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cv_shownWeekCount} attribute's value
     * can be found in the {@link #CalendarView} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#CalendarView_cv_shownWeekCount
     */
    public static final int CalendarView_cv_shownWeekCount = 4;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cv_showWeekNumber} attribute's value
     * can be found in the {@link #CalendarView} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#CalendarView_cv_showWeekNumber
     */
    public static final int CalendarView_cv_showWeekNumber = 1;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cv_unfocusedMonthDateColor} attribute's
     * value can be found in the {@link #CalendarView} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#CalendarView_cv_unfocusedMonthDateColor
     */
    public static final int CalendarView_cv_unfocusedMonthDateColor = 7;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cv_weekDayTextAppearance} attribute's
     * value can be found in the {@link #CalendarView} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#CalendarView_cv_weekDayTextAppearance
     */
    public static final int CalendarView_cv_weekDayTextAppearance = 11;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cv_weekNumberColor} attribute's value
     * can be found in the {@link #CalendarView} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#CalendarView_cv_weekNumberColor
     */
    public static final int CalendarView_cv_weekNumberColor = 8;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cv_weekSeparatorLineColor} attribute's
     * value can be found in the {@link #CalendarView} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#CalendarView_cv_weekSeparatorLineColor
     */
    public static final int CalendarView_cv_weekSeparatorLineColor = 9;
    /**
     * Indices 0 to 3 are used by the ColorBars_* constants, which are declared below out of index
     * order.
     */
    public static final int[] ColorBars = {0x7f010034, 0x7f010035,
            0x7f010036, 0x7f010037};
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#bar_length} attribute's value can be
     * found in the {@link #ColorBars} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#ColorBars_bar_length
     */
    public static final int ColorBars_bar_length = 1;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#bar_pointer_halo_radius} attribute's
     * value can be found in the {@link #ColorBars} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#ColorBars_bar_pointer_halo_radius
     */
    public static final int ColorBars_bar_pointer_halo_radius = 3;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#bar_pointer_radius} attribute's value
     * can be found in the {@link #ColorBars} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#ColorBars_bar_pointer_radius
     */
    public static final int ColorBars_bar_pointer_radius = 2;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#bar_thickness} attribute's value can
     * be found in the {@link #ColorBars} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#ColorBars_bar_thickness
     */
    public static final int ColorBars_bar_thickness = 0;
    /**
     * Six entries. The ColorPicker_* constants use indices 0 to 5.
     */
    public static final int[] ColorPicker = {0x7f01002e, 0x7f01002f,
            0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033};
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#color_center_halo_radius} attribute's
     * value can be found in the {@link #ColorPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#ColorPicker_color_center_halo_radius
     */
    public static final int ColorPicker_color_center_halo_radius = 3;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#color_center_radius} attribute's value
     * can be found in the {@link #ColorPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#ColorPicker_color_center_radius
     */
    public static final int ColorPicker_color_center_radius = 2;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#color_pointer_halo_radius} attribute's
     * value can be found in the {@link #ColorPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#ColorPicker_color_pointer_halo_radius
     */
    public static final int ColorPicker_color_pointer_halo_radius = 5;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#color_pointer_radius} attribute's value
     * can be found in the {@link #ColorPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#ColorPicker_color_pointer_radius
     */
    public static final int ColorPicker_color_pointer_radius = 4;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#color_wheel_radius} attribute's value
     * can be found in the {@link #ColorPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#ColorPicker_color_wheel_radius
     */
    public static final int ColorPicker_color_wheel_radius = 0;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#color_wheel_thickness} attribute's
     * value can be found in the {@link #ColorPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#ColorPicker_color_wheel_thickness
     */
    public static final int ColorPicker_color_wheel_thickness = 1;
    /**
     * Seven entries. The DatePicker_* constants use indices 0 to 6, including the two deprecated
     * year indices.
     */
    public static final int[] DatePicker = {0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d};
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#dp_calendarViewShown} attribute's value
     * can be found in the {@link #DatePicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#DatePicker_dp_calendarViewShown
     */
    public static final int DatePicker_dp_calendarViewShown = 3;
    /**
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#dp_endYear} attribute's value can be
     * found in the {@link #DatePicker} array.
     *
     * @deprecated Use
     * {@link ru.zalritia.geoscamera.R.styleable#DatePicker_dp_maxDate}.
     * @attr ref ru.zalritia.geoscamera.R.styleable#DatePicker_dp_endYear
     */
    @Deprecated
    public static final int DatePicker_dp_endYear = 1;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#dp_internalLayout} attribute's value
     * can be found in the {@link #DatePicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#DatePicker_dp_internalLayout
     */
    public static final int DatePicker_dp_internalLayout = 6;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#dp_maxDate} attribute's value can be
     * found in the {@link #DatePicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#DatePicker_dp_maxDate
     */
    public static final int DatePicker_dp_maxDate = 5;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#dp_minDate} attribute's value can be
     * found in the {@link #DatePicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#DatePicker_dp_minDate
     */
    public static final int DatePicker_dp_minDate = 4;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#dp_spinnersShown} attribute's value can
     * be found in the {@link #DatePicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#DatePicker_dp_spinnersShown
     */
    public static final int DatePicker_dp_spinnersShown = 2;
    /**
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#dp_startYear} attribute's value can be
     * found in the {@link #DatePicker} array.
     *
     * @deprecated Use
     * {@link ru.zalritia.geoscamera.R.styleable#DatePicker_dp_minDate}.
     * @attr ref ru.zalritia.geoscamera.R.styleable#DatePicker_dp_startYear
     */
    @Deprecated
    public static final int DatePicker_dp_startYear = 0;
    /**
     * Fourteen entries. The MapAttrs_* constants run from mapType at 0 to zOrderOnTop at 13.
     */
    public static final int[] MapAttrs = {0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010};
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cameraBearing} attribute's value can be
     * found in the {@link #MapAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#MapAttrs_cameraBearing
     */
    public static final int MapAttrs_cameraBearing = 1;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cameraTargetLat} attribute's value can
     * be found in the {@link #MapAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#MapAttrs_cameraTargetLat
     */
    public static final int MapAttrs_cameraTargetLat = 2;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cameraTargetLng} attribute's value can
     * be found in the {@link #MapAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#MapAttrs_cameraTargetLng
     */
    public static final int MapAttrs_cameraTargetLng = 3;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cameraTilt} attribute's value can be
     * found in the {@link #MapAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#MapAttrs_cameraTilt
     */
    public static final int MapAttrs_cameraTilt = 4;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#cameraZoom} attribute's value can be
     * found in the {@link #MapAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#MapAttrs_cameraZoom
     */
    public static final int MapAttrs_cameraZoom = 5;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#mapType} attribute's value can be found
     * in the {@link #MapAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#MapAttrs_mapType
     */
    public static final int MapAttrs_mapType = 0;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#uiCompass} attribute's value can be
     * found in the {@link #MapAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#MapAttrs_uiCompass
     */
    public static final int MapAttrs_uiCompass = 6;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#uiRotateGestures} attribute's value can
     * be found in the {@link #MapAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#MapAttrs_uiRotateGestures
     */
    public static final int MapAttrs_uiRotateGestures = 7;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#uiScrollGestures} attribute's value can
     * be found in the {@link #MapAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#MapAttrs_uiScrollGestures
     */
    public static final int MapAttrs_uiScrollGestures = 8;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#uiTiltGestures} attribute's value can
     * be found in the {@link #MapAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#MapAttrs_uiTiltGestures
     */
    public static final int MapAttrs_uiTiltGestures = 9;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#uiZoomControls} attribute's value can
     * be found in the {@link #MapAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#MapAttrs_uiZoomControls
     */
    public static final int MapAttrs_uiZoomControls = 10;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#uiZoomGestures} attribute's value can
     * be found in the {@link #MapAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#MapAttrs_uiZoomGestures
     */
    public static final int MapAttrs_uiZoomGestures = 11;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#useViewLifecycle} attribute's value can
     * be found in the {@link #MapAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#MapAttrs_useViewLifecycle
     */
    public static final int MapAttrs_useViewLifecycle = 12;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#zOrderOnTop} attribute's value can be
     * found in the {@link #MapAttrs} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#MapAttrs_zOrderOnTop
     */
    public static final int MapAttrs_zOrderOnTop = 13;
    /**
     * Attributes that can be used with a NumberPicker.
     * <dl>
     * <dt><b>Attributes</b></dt>
     * <p>
     * <dd>
     * <p>
     * {@link #NumberPicker_internalLayout
     * internalLayout},
     * {@link #NumberPicker_internalMaxHeight
     * internalMaxHeight},
     * {@link #NumberPicker_internalMaxWidth
     * internalMaxWidth},
     * {@link #NumberPicker_internalMinHeight
     * internalMinHeight},
     * {@link #NumberPicker_internalMinWidth
     * internalMinWidth},
     * {@link #NumberPicker_selectionDivider
     * selectionDivider},
     * {@link #NumberPicker_selectionDividerHeight
     * selectionDividerHeight},
     * {@link #NumberPicker_selectionDividersDistance
     * selectionDividersDistance},
     * {@link #NumberPicker_solidColor solidColor},
     * {@link #NumberPicker_virtualButtonPressedDrawable
     * virtualButtonPressedDrawable}</p>
     * </dd>
     * </dl>
     *
     * @see #NumberPicker_internalLayout
     * @see #NumberPicker_internalMaxHeight
     * @see #NumberPicker_internalMaxWidth
     * @see #NumberPicker_internalMinHeight
     * @see #NumberPicker_internalMinWidth
     * @see #NumberPicker_selectionDivider
     * @see #NumberPicker_selectionDividerHeight
     * @see #NumberPicker_selectionDividersDistance
     * @see #NumberPicker_solidColor
     * @see #NumberPicker_virtualButtonPressedDrawable
     */
    public static final int[] NumberPicker = {0x7f010039, 0x7f01003a,
            0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f,
            0x7f010040, 0x7f010041, 0x7f010042};
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#internalLayout} attribute's value
     * can be found in the {@link #NumberPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#NumberPicker_internalLayout
     */
    public static final int NumberPicker_internalLayout = 8;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#internalMaxHeight} attribute's value
     * can be found in the {@link #NumberPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#NumberPicker_internalMaxHeight
     */
    public static final int NumberPicker_internalMaxHeight = 5;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#internalMaxWidth} attribute's value
     * can be found in the {@link #NumberPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#NumberPicker_internalMaxWidth
     */
    public static final int NumberPicker_internalMaxWidth = 7;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#internalMinHeight} attribute's value
     * can be found in the {@link #NumberPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#NumberPicker_internalMinHeight
     */
    public static final int NumberPicker_internalMinHeight = 4;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#internalMinWidth} attribute's value
     * can be found in the {@link #NumberPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#NumberPicker_internalMinWidth
     */
    public static final int NumberPicker_internalMinWidth = 6;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#selectionDivider} attribute's value
     * can be found in the {@link #NumberPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#NumberPicker_selectionDivider
     */
    public static final int NumberPicker_selectionDivider = 1;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#selectionDividerHeight} attribute's
     * value can be found in the {@link #NumberPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#NumberPicker_selectionDividerHeight
     */
    public static final int NumberPicker_selectionDividerHeight = 2;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#selectionDividersDistance} attribute
     * 's value can be found in the {@link #NumberPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#NumberPicker_selectionDividersDistance
     */
    public static final int NumberPicker_selectionDividersDistance = 3;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#solidColor} attribute's value can be
     * found in the {@link #NumberPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#NumberPicker_solidColor
     */
    public static final int NumberPicker_solidColor = 0;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#virtualButtonPressedDrawable}
     * attribute's value can be found in the {@link #NumberPicker} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#NumberPicker_virtualButtonPressedDrawable
     */
    public static final int NumberPicker_virtualButtonPressedDrawable = 9;
    /**
     * Five entries. The TabWidget_* constants use indices 0 to 4, and tabLayout at index 4 is
     * declared after the TextAppearance array.
     */
    public static final int[] TabWidget = {0x7f010011, 0x7f010012, 0x7f010013,
            0x7f010014, 0x7f010015};
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#divider} attribute's value can be found
     * in the {@link #TabWidget} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#TabWidget_divider
     */
    public static final int TabWidget_divider = 0;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#tabStripEnabled} attribute's value can
     * be found in the {@link #TabWidget} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#TabWidget_tabStripEnabled
     */
    public static final int TabWidget_tabStripEnabled = 1;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#tabStripLeft} attribute's value can be
     * found in the {@link #TabWidget} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#TabWidget_tabStripLeft
     */
    public static final int TabWidget_tabStripLeft = 2;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#tabStripRight} attribute's value can be
     * found in the {@link #TabWidget} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#TabWidget_tabStripRight
     */
    public static final int TabWidget_tabStripRight = 3;
    /**
     * Attributes from TextAppearance.
     *
     * @see #TextAppearanceCompatStyleable_android_textSize
     */
    public static final int[] TextAppearanceCompatStyleable = {0x01010095};
    /**
     * <p>
     * This symbol is the offset where the
     * {@link ru.zalritia.geoscamera.R.attr#tabLayout} attribute's value can be
     * found in the {@link #TabWidget} array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#TabWidget_tabLayout
     */
    public static final int TabWidget_tabLayout = 4;
    /**
     * <p>
     * This symbol is the offset where the {@link android.R.attr#textSize}
     * attribute's value can be found in the {@link #TextAppearanceCompatStyleable}
     * array.
     *
     * @attr ref ru.zalritia.geoscamera.R.styleable#TextAppearanceCompatStyleable_android_textSize
     */
    public static final int TextAppearanceCompatStyleable_android_textSize = 0;
}
