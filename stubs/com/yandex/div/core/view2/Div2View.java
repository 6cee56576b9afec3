// Stand-in for the Yandex Div SDK (com.yandex.div), which is not served here and which the app
// reaches only from library internals. Written from the app's calls only.
package com.yandex.div.core.view2;

public class Div2View {
}
