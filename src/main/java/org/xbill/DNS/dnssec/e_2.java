/*
 * A Function over SMessage responses that carries a ValidatingResolver, the request Message, a
 * FindKeyState and an Executor. Unlike the sibling classes, it casts the input to SMessage before
 * looking at the mode. Field a only picks the branch after that cast, and any nonzero value takes
 * the default branch.
 */
package org.xbill.DNS.dnssec;

import java.util.concurrent.Executor;
import java.util.function.Function;

import org.xbill.DNS.Message;

public final class e_2 implements Function<Object, Object> {
   public final int a;
   public final ValidatingResolver b;
   public final Message c;
   public final Executor e;
   public final FindKeyState d;

   public e_2(ValidatingResolver resolver, Message request, FindKeyState state, Executor executor, int mode) {
      this.a = mode;
      this.b = resolver;
      this.c = request;
      this.d = state;
      this.e = executor;
   }

   public Object apply(Object input) {
      SMessage response = (SMessage)input;
      switch (this.a) {
         case 0:
            throw new UnsupportedOperationException("private lambda step of dnsjava's ValidatingResolver");
         default:
            throw new UnsupportedOperationException("private lambda step of dnsjava's ValidatingResolver");
      }
   }
}
