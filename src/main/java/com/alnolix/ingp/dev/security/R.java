package com.alnolix.ingp.dev.security;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class R {
    private static transient boolean[] $jacocoData;

    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(5535427553073548820L, "com/alnolix/ingp/dev/security/R", 1);
            $jacocoData = probes;
        }
        return probes;
    }

    private R() {
        $jacocoInit()[0] = true;
    }
}
