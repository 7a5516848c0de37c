/*
 * Tagged union for incident cause details: static factories build a direct or a linked subclass,
 * causeKind records which one, and each getter throws ReflectionBadParameterException unless the
 * subclass overrides it. Callers should check causeKind against the cause-kind codes before
 * calling a getter.
 */
package com.obsatro.reflection2.iTrafficFeed;

import com.obsatro.reflection2.ReflectionBadParameterException;

public class iTrafficFeed$TiTrafficFeedCauseDetails
{
    public final short causeKind;

    /**
     * Private, so outside code cannot create a details object of an arbitrary kind; subclasses
     * reach it only through the package-level constructor.
     */
    private iTrafficFeed$TiTrafficFeedCauseDetails( short causeKind )
    {
        this.causeKind = causeKind;
    }

    /* Package access for the kind-specific subclasses. */
    iTrafficFeed$TiTrafficFeedCauseDetails( short causeKind, byte unused )
    {
        this( causeKind );
    }

    public static final iTrafficFeed$TiTrafficFeedCauseDetails EiTrafficFeedCauseKindDirectCause( final iTrafficFeed$TiTrafficFeedDirectCause directCause ) {
        return new DirectCauseDetails( directCause );
    }
    public iTrafficFeed$TiTrafficFeedDirectCause getEiTrafficFeedCauseKindDirectCause()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public static final iTrafficFeed$TiTrafficFeedCauseDetails EiTrafficFeedCauseKindLinkedCause( final iTrafficFeed$TiTrafficFeedLinkedCause linkedCause ) {
        return new LinkedCauseDetails( linkedCause );
    }
    public iTrafficFeed$TiTrafficFeedLinkedCause getEiTrafficFeedCauseKindLinkedCause()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
}
