/*
 * Abstract fluent builder that holds the removed flag, the time-correction flag and the value for
 * a CrdtElementState subclass. Each setter returns self(), so subclass setters chain without
 * casts, and build() is left to the subclass to assemble.
 */
package com.obsatro.navcloud.client.domain;

public abstract class CrdtElementState$Builder<Entity, EntityState extends CrdtElementState<Entity, EntityState>, ES_Builder extends CrdtElementState$Builder<Entity, EntityState, ES_Builder>> { CrdtElementState$Builder() {
}

public ES_Builder setRemoved(boolean removed) {
    this.removed = removed;
    return self();
}

public ES_Builder setTimeCorrectionNeeded(boolean timeCorrectionNeeded) {
    this.timeCorrectionNeeded = timeCorrectionNeeded;
    return self();
}

public ES_Builder setValue(Entity value) {
    this.value = value;
    return self();
}

protected Entity value;
protected boolean removed;

protected boolean timeCorrectionNeeded;
protected abstract ES_Builder self();

public abstract EntityState build(); }
