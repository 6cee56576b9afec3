/*
 * A three-mode Function tied to a ValidatingResolver, with field a selecting which branch of apply
 * runs. The first constructor takes its mode from the caller and stores a response Message in d
 * and the NSEC3 state in e. The second constructor fixes mode 2 and stores an SRRset in d and an
 * AtomicInteger counter in e instead. So d and e are shared slots whose concrete type depends on
 * the mode, and each branch casts them to match.
 */
package org.xbill.DNS.dnssec;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.xbill.DNS.Message;

public final class c implements Function<Object, Object> {
   public final int a;
   public final ValidatingResolver b;
   public final SMessage c;
   public final Object e;
   public final Object d;
   public final Executor f;

   /**
    * Callers must pass 0 or 1 here. The default branch casts d to SRRset and e to AtomicInteger,
    * so it would throw ClassCastException on the Message and state stored by this constructor.
    */
   public c(ValidatingResolver resolver, SMessage message, Message response, Nsec3ValidationState state, Executor executor, int mode) {
      this.a = mode;
      this.b = resolver;
      this.c = message;
      this.d = response;
      this.e = state;
      this.f = executor;
   }

   public c(ValidatingResolver resolver, SRRset rrset, SMessage message, AtomicInteger counter, Executor executor) {
      this.a = 2;
      this.b = resolver;
      this.d = rrset;
      this.c = message;
      this.e = counter;
      this.f = executor;
   }

   public Object apply(Object input) {
      switch (this.a) {
         case 0: {
            Void value = (Void)input;
            ValidatingResolver resolver = this.b;
            SMessage message = this.c;
            Message response = (Message)this.d;
            Nsec3ValidationState state = (Nsec3ValidationState)this.e;
            Executor executor = this.f;
            throw new UnsupportedOperationException("private lambda step of dnsjava's ValidatingResolver");
         }
         case 1: {
            Void value = (Void)input;
            ValidatingResolver resolver = this.b;
            SMessage message = this.c;
            Message response = (Message)this.d;
            Nsec3ValidationState state = (Nsec3ValidationState)this.e;
            Executor executor = this.f;
            throw new UnsupportedOperationException("private lambda step of dnsjava's ValidatingResolver");
         }
         // Reached by mode 2 from the second constructor, with a KeyEntry as input.
         default: {
            KeyEntry entry = (KeyEntry)input;
            ValidatingResolver resolver = this.b;
            SRRset rrset = (SRRset)this.d;
            SMessage message = this.c;
            AtomicInteger counter = (AtomicInteger)this.e;
            Executor executor = this.f;
            throw new UnsupportedOperationException("private lambda step of dnsjava's ValidatingResolver");
         }
      }
   }
}
