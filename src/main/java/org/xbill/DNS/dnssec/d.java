/*
 * A two-mode Function holding a ValidatingResolver, a request Message and one extra argument of
 * open type in d. The caller picks the mode: mode 0 takes a Void input, and any other mode takes
 * an SMessage response.
 */
package org.xbill.DNS.dnssec;

import java.util.concurrent.Executor;
import java.util.function.Function;

import org.xbill.DNS.Message;

public final class d implements Function<Object, Object> {
   public final int a;
   public final ValidatingResolver b;
   public final Object d;
   public final Message c;

   public d(ValidatingResolver resolver, Message request, Object argument, int mode) {
      this.a = mode;
      this.b = resolver;
      this.c = request;
      this.d = argument;
   }

   public Object apply(Object input) {
      switch (this.a) {
         case 0:
            Void value = (Void)input;
            throw new UnsupportedOperationException("private lambda step of dnsjava's ValidatingResolver");
         default:
            SMessage response = (SMessage)input;
            throw new UnsupportedOperationException("private lambda step of dnsjava's ValidatingResolver");
      }
   }
}
