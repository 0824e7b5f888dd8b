// Stands in for a Play services measurement flags object holding one flag (name and default not known).
package com.google.android.gms.internal.measurement;

import config.FlagConfig;

public final class v3_2 {
    public final gc_2 a = new gc_2("v3_2.a", false, FlagConfig.INSTANCE);
}
