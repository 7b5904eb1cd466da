/*
 * Lists fifteen named report forms. Each name carries A4 or A3, matching the PageSize constants,
 * and a grid such as 2X4.
 */
package ru.zalritia.geoscamera.report;

public enum ReportFormType {
    FORM_0_A4_V_1X1,
    FORM_1_A4_V_1X1,
    FORM_1_A4_V_1X2,
    FORM_1_A4_V_2X2,
    FORM_1_A4_V_2X3,
    FORM_2_A4_H_2X4,
    FORM_3_A4_V_1X1,
    FORM_3_A4_V_1X2,
    FORM_3_A4_V_2X2,
    FORM_3_A4_V_2X3,
    FORM_4_A4_H_2X4,
    FORM_5_A3_H_6X10,
    FORM_6_A3_H_3X5,
    FORM_7_A4_H_2X3,
    FORM_8_A4_H_2X4
}
