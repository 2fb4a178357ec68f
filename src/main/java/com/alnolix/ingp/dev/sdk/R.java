package com.alnolix.ingp.dev.sdk;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class R {
    private static transient boolean[] $jacocoData;

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(-4774832439132748043L, "com/alnolix/ingp/dev/sdk/R", 1);
            $jacocoData = probes;
        }
        return probes;
    }

    private R() {
        $jacocoInit()[0] = true;
    }
}
