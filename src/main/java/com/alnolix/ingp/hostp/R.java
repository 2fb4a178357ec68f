package com.alnolix.ingp.hostp;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class R {
    private static transient boolean[] $jacocoData;

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(3262430519240623383L, "com/alnolix/ingp/hostp/R", 1);
            $jacocoData = probes;
        }
        return probes;
    }

    private R() {
        $jacocoInit()[0] = true;
    }
}
