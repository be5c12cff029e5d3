/*
 * Tests two parts of the bean package under Robolectric: how BeanException builds its message from
 * a template, its arguments and an optional cause, and how the shared BeanDescCache singleton
 * stores and returns descriptors. The cache test writes into process-wide state, and nothing here
 * removes the entry for BeanTest.class.
 */
package com.allenix.facelib.core.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeanTest {

    /** BeanException fills its template in order; a cause alone gives "Type: message". */
    @Test
    public void beanExceptionMessages() {
        // Three arguments fill the first three placeholders in order; the fourth {} has no
        // argument left, so it stays in the message as literal text.
        assertEquals("No property age on Person (2 tried) {}",
                new BeanException("No property {} on {} ({} tried) {}", "age", "Person", 2).getMessage());
        IOException cause = new IOException("disk full");
        // The cause is kept as getCause, while the message comes from the template alone and does
        // not include the cause's text.
        BeanException copy = new BeanException(cause, "Copy of {} failed", "Person");
        assertEquals("Copy of Person failed", copy.getMessage());
        assertSame(cause, copy.getCause());
        assertEquals("IOException: disk full", new BeanException(cause).getMessage());
    }

    /** BeanDescCache keeps one BeanDesc per class and builds none itself. */
    @Test
    public void beanDescCache() {
        BeanDesc desc = new BeanDesc(BeanTest.class);
        BeanDescCache.INSTANCE.putBeanDesc(BeanTest.class, desc);
        assertSame(desc, BeanDescCache.INSTANCE.getBeanDesc(BeanTest.class));
        // A class that was never put in returns null rather than a newly built descriptor.
        assertNull(BeanDescCache.INSTANCE.getBeanDesc(BeanDesc.class));
    }
}
