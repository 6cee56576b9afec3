/*
 * A two-mode Function bound to a ValidatingResolver, where each constructor fixes the mode in
 * field a and captures the objects that apply later reads, so one class serves two call sites.
 * Mode 1 holds a message, a name, the NSEC3 state, a response Message and an executor, and takes a
 * Void input. Mode 0 holds an SRRset, a message, an AtomicInteger counter, the state and an
 * executor, and takes a KeyEntry input.
 */
package org.xbill.DNS.dnssec;

import java.io.Serializable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.xbill.DNS.Message;
import org.xbill.DNS.Name;

public final class b_2 implements Function<Object, Object> {
   public final int a;
   public final ValidatingResolver b;
   /**
    * Shared slot typed Object that holds the response Message in mode 1 and the AtomicInteger
    * counter in mode 0, so apply must cast it by mode.
    */
   public final Object g;
   public final SMessage c;
   public final Executor e;
   public final Nsec3ValidationState d;
   /**
    * Holds the Name in mode 1 or the SRRset in mode 0, with Serializable as the common type.
    */
   public final Serializable f;

   public b_2(ValidatingResolver resolver, SMessage message, Name name, Nsec3ValidationState state, Message response, Executor executor) {
      this.a = 1;
      this.b = resolver;
      this.c = message;
      this.f = name;
      this.d = state;
      this.g = response;
      this.e = executor;
   }

   public b_2(ValidatingResolver resolver, SRRset rrset, SMessage message, AtomicInteger counter, Nsec3ValidationState state, Executor executor) {
      this.a = 0;
      this.b = resolver;
      this.g = counter;
      this.f = rrset;
      this.c = message;
      this.d = state;
      this.e = executor;
   }

   public Object apply(Object input) {
      // Any mode other than 0 falls to the default branch, which expects the Void input of the
      // first constructor's mode.
      switch (this.a) {
         case 0:
            KeyEntry entry = (KeyEntry)input;
            ValidatingResolver resolver = this.b;
            SMessage message = this.c;
            AtomicInteger counter = (AtomicInteger)this.g;
            Nsec3ValidationState state = this.d;
            Executor executor = this.e;
            throw new UnsupportedOperationException("private lambda step of dnsjava's ValidatingResolver");
         default:
            Void value = (Void)input;
            throw new UnsupportedOperationException("private lambda step of dnsjava's ValidatingResolver");
      }
   }
}
