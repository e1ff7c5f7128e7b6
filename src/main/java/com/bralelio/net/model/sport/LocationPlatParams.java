/*
 * Pairs a starttimestamp with a list of PLatlon values for Java serialization. The setter keeps
 * the caller's own list, so later changes to that list show through the getter.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;
import java.util.List;

public class LocationPlatParams implements Serializable {
    private long starttimestamp;
    private List<PLatlon> localtions;

    public long getStarttimestamp() {
        return starttimestamp;
    }

    public void setStarttimestamp(long starttimestamp) {
        this.starttimestamp = starttimestamp;
    }

    public List<PLatlon> getLocaltions() {
        return localtions;
    }

    public void setLocaltions(List<PLatlon> localtions) {
        this.localtions = localtions;
    }
}
