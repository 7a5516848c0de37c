/*
 * Forwards settings reports from the reflection framework, registered under interface 106, to
 * every listener implementing iSetting2Male. Report passes the real setting id only to the
 * listener that getListenerById returns for that id, and passes 0 to all others. The factory-reset
 * notice goes to every listener. Nothing is stored, so releasePeer has nothing to clear and new
 * listeners get no replay.
 */
package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iSetting2.iSetting2$TiSetting2Value;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2FemaleProxy;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

public class ProxySetting2Male 
	extends AbstractProxyReflectionHandler<iSetting2Female>
	implements iSetting2Male {

	
	private final static String logTag = ProxySetting2Male.class.getSimpleName();

	
	ProxySetting2Male(ReflectionFramework framework, DecoratorFactory decoratorFactory) {
		super(framework, decoratorFactory, logTag);
	}

	
	@Override
	public void Report(short id, long changed, iSetting2$TiSetting2Value value)
			throws ReflectionBadParameterException,
			ReflectionChannelFailureException,
			ReflectionMarshalFailureException {
	
		// The lookup is done once before the loop, and the loop compares listeners to it by
		// identity.
		ReflectionListener target = getListenerById(id);
		
		for (ReflectionListener l : getAllListeners2()) {
			// Example: with listeners A and B, where A is found for id 12, Report(12, ...) gives A
			// the id 12 and gives B the id 0; when no listener is found for the id, each one
			// receives 0.
			if (l == target) {
				((iSetting2Male)l).Report(id, changed, value);
			} else {
				((iSetting2Male)l).Report((short)0, changed, value);
			}
		}
		
	}

	@Override
	public void ReportResetToFactoryDefault()
			throws ReflectionChannelFailureException,
			ReflectionMarshalFailureException {

		// Nothing is remembered here, so a listener added after the reset is not told about it.
		for (ReflectionListener l : getAllListeners2()) {
			((iSetting2Male)l).ReportResetToFactoryDefault();
		}
		
	}

	@Override
	protected final boolean isAcceptedListener(ReflectionListener listener) {
		return listener instanceof iSetting2Male;
	}

	@Override
	protected final void registerWithFramework(ReflectionFramework framework,	ReflectionHandler handler) {
		framework.registerInterface(106 , 0 , iSetting2FemaleProxy.class, handler);
	}

	@Override
	protected final void releasePeer() {
		//nothing
	}

	
	
	
}
