package android.scl.sclBaseClasses.object;
