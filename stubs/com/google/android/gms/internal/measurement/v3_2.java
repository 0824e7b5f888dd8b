// Stands in for a Play services measurement flags object holding one flag (name and default not known).
package com.google.android.gms.internal.measurement;

import config.FlagConfig;

public final class v3_2 {
    public final PhenotypeFlag flag = new PhenotypeFlag("v3_2.a", false, FlagConfig.INSTANCE);
}
