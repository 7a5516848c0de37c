package com.obsatro.reflection2.publication;

import com.obsatro.reflection2.IReflectionInterfaceListObserver;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationFemale;
import com.obsatro.reflection2.iInterfacePublication.iInterfacePublicationMale;
import com.obsatro.reflection2.log.ReflectionLogger;

import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class InterfacePublication extends ReflectionHandler implements IReflectionInterfaceListObserver, iInterfacePublicationFemale, iInterfacePublicationMale {

    private static boolean                  enabled         = false;

    protected iInterfacePublicationFemale   mFemale;

    private SortedSet                       mainInterfaces  = new TreeSet();
    private SortedSet                       auxInterfaces   = new TreeSet();
    private String                          TAG             = "InterfacePublication";     
    private volatile boolean                updating        = false;

    private InterfacePublicationCallback    callback        = null;

    /**
     * Constructor for interface publication handler.
     * @param framework The Reflection framework for which we will publish interfaces 
     */
    public InterfacePublication(ReflectionFramework framework) {
        super(framework);
        mFramework.addInterfaceListObserver(this);
    }

    /**
     * Applies the current list of published interface numbers, by activating supported published
     * interface numbers, and deactivating those interfaces that have been removed from the published
     * list.
     * This will ensure that the interface activities reflect the interface list in order to validate
     * interfaces on the remote side of the connection.
     */
    private void applyInterfaces() {
        /* Attempt to avoid cyclic loops: while updating is set,
         * interfaceListChanged does not re-apply the lists.
         */
        try {
            updating = true;

            Set mainList = mFramework.getInterfaceList(2, 0);
            Set auxList = mFramework.getInterfaceList(2, 1);

            // Create a backup of the list
            SortedSet mainClone = (SortedSet) ((TreeSet) mainInterfaces).clone();
            SortedSet auxClone = (SortedSet) ((TreeSet) auxInterfaces).clone();

            // Step 1: Activate published interfaces that is supported locally
            for (Iterator iterator = mainClone.iterator(); iterator.hasNext();) {
                int id = ((Integer) iterator.next()).intValue();
                if (auxList.contains(id)) {
                    mFramework.activateInterface(id, 1);
                }
            }
            for (Iterator iterator = auxClone.iterator(); iterator.hasNext();) {
                int id = ((Integer) iterator.next()).intValue();
                if (mainList.contains(id)) {
                    mFramework.activateInterface(id, 0);
                }
            }
            // Step 2: Drop every interface from the support list, that has not been published.
            Set mainChList = mFramework.getInterfaceList(4, 0);
            Set auxChList = mFramework.getInterfaceList(4, 1);

            for (Iterator iterator = mainChList.iterator(); iterator.hasNext();) {
                int id = ((Integer) iterator.next()).intValue();
                if ( id != 1 && !auxClone.contains(id)) {
                    mFramework.deactivateInterface(id, 0);
                }
            }

            for (Iterator iterator = auxChList.iterator(); iterator.hasNext();) {
                int id = ((Integer) iterator.next()).intValue();
                if ( id != 1 && !mainClone.contains(id)) {
                    mFramework.deactivateInterface(id, 1);
                }
            }
        } finally {
            updating = false;
        }
    }

    @Override
    public void PublishInterfaces(int[] mainInterfaces, int[] auxInterfaces) {
        this.mainInterfaces.clear();
        this.auxInterfaces.clear();

        for (int i = 0; i < mainInterfaces.length; i++) {
            this.mainInterfaces.add(mainInterfaces[i]);
        }

        for (int i = 0; i < auxInterfaces.length; i++) {
            this.auxInterfaces.add(auxInterfaces[i]);
        }

        applyInterfaces();

        if ( callback != null ) {
            callback.onPublishInterfaces(mainInterfaces, auxInterfaces);
        }
    }

    @Override
    public void __bindPeer(ReflectionHandler peer) {
        if (iInterfacePublicationFemale.class.isInstance(peer)) {
            mFemale = (iInterfacePublicationFemale) peer;
        }
        if (peer == null) {
            mainInterfaces.clear();
            auxInterfaces.clear();
        }

    }

    @Override
    protected boolean __deactivateInterface() {
        mainInterfaces.clear();
        auxInterfaces.clear();
        return true;
    }

    @Override
    public void interfaceListChanged(ReflectionFramework framework) {
        if (updating) {
            return;
        }

        applyInterfaces();

        if (mFemale == null) {
            return;
        }

        Set localMainInterfaceList = mFramework.getInterfaceList(6, 0);
        Set localAuxInterfaceList = mFramework.getInterfaceList(6, 1);

        if (localMainInterfaceList.isEmpty() && 
            localAuxInterfaceList.isEmpty()) {
            // Prevent publishing empty supported interface lists
            return;
        }

        if ( localMainInterfaceList.equals(mainInterfaces) &&
             localAuxInterfaceList.equals(auxInterfaces)) {
            // Prevent publishing identical interface lists
            return;
        }

        int[] main = new int[localMainInterfaceList.size()];
        int[] aux = new int[localAuxInterfaceList.size()];

        int idx = 0;
        for (Iterator iterator = localMainInterfaceList.iterator(); iterator.hasNext();)
            main[idx++] = ((Integer) iterator.next()).intValue();
        idx = 0;
        for (Iterator iterator = localAuxInterfaceList.iterator(); iterator.hasNext();)
            aux[idx++] = ((Integer) iterator.next()).intValue();

        try {
            mFemale.PublishInterfaces(main, aux);
        } catch (ReflectionException e) {
            ReflectionLogger.getLogger().e(TAG, "Error in communication: " + e.getMessage());
        }

    }
    
    /**
     * Registers a callback function to obtain received published interface lists.
     * 
     * @param callback Pointer to a callback function that will receive published interface lists
     * @return False if a callback function was already registered, otherwise true
     */
    public boolean registerCallback(InterfacePublicationCallback callback) {
        boolean result = false;
        if ( this.callback == null ) {
            this.callback = callback;
            result = true;
        }
        return result;
    }
    
    /**
     * Unregisters an existing callback function to obtain published interface lists
     * 
     * @return False if no callback function was registered, otherwise true
     */
    public boolean unregisterCallback() {
        boolean result = false;
        if ( callback != null ) {
            callback = null;
            result = true;
        }
        return result;
    }
}
