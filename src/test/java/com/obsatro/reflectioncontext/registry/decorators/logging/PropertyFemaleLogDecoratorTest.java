/*
 * Wraps a local handler in the log decorator and checks that a GetProperty call reaches it with
 * both arguments.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import static org.junit.Assert.assertEquals;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iProperty.iPropertyFemale;

import org.junit.Test;

public class PropertyFemaleLogDecoratorTest {

    private String forwarded;

    @Test
    public void aPropertyRequestReachesTheDecoratedHandler() throws Exception {
        // A local class, so its methods can write the test's forwarded field; each records its
        // name and arguments.
        class Handler extends ReflectionHandler implements iPropertyFemale {
            Handler() {
                super(null);
            }

            @Override
            public void __bindPeer(ReflectionHandler peer) {
            }

            @Override
            public void GetComponents() {
                forwarded = "GetComponents";
            }

            @Override
            public void GetProperties(short aComponent) {
                forwarded = "GetProperties " + aComponent;
            }

            @Override
            public void GetProperty(short aComponent, int aProperty) {
                forwarded = "GetProperty " + aComponent + " " + aProperty;
            }
        }
        PropertyFemaleLogDecorator decorator = new PropertyFemaleLogDecorator(null, "test", new Handler());

        decorator.GetProperty((short) 3, 12);

        // The string holds the method and both arguments, so a call to another method or with
        // changed values fails.
        assertEquals("GetProperty 3 12", forwarded);
    }
}
