package com.scoreloop.client.android.core.a;

import com.scoreloop.client.android.core.c.ar;

final class r implements i {
    private bq a;

    r(bq loader) {
        this(loader, (byte) 0);
    }

    private r(bq loader, byte b) {
        this.a = loader;
    }

    @Override
    public final void a(au response) {
        ar result = ((ab) response).e_();
        if (this.a.f != null && this.a.f.h() == null) {
            this.a.f.b(result.a());
        }
        bq.access$100(this.a, result.a());
    }

    @Override
    public final void a(au response, Exception cause) {
        this.a.i().a(a, cause);
    }
}
