// Volley's Request (com.android.volley.Request) under the shortened name the code uses. Its
// subclasses give getPriority under the shortened priority type, which a real Request cannot
// return, so each one hands on to a real Request made for it (toRequest(), for a RequestQueue):
// a(m) is parseNetworkResponse and a(T) deliverResponse.
package com.android.volley;

public abstract class p<T> {
    private final Request<T> request;

    public p(final int method, final String url, final u errorListener) {
        request = new Request<T>(method, url, errorListener) {
            @Override
            protected Response<T> parseNetworkResponse(final NetworkResponse response) {
                return p.this.a(new m(response)).response;
            }

            @Override
            protected void deliverResponse(final T response) {
                p.this.a(response);
            }

            @Override
            public Priority getPriority() {
                return p.this.getPriority().real();
            }
        };
    }

    /** parseNetworkResponse(response) */
    protected abstract t<T> a(m response);

    /** deliverResponse(response) */
    protected abstract void a(T response);

    public r getPriority() {
        return r.NORMAL;
    }

    public p<T> setRetryPolicy(final RetryPolicy retryPolicy) {
        request.setRetryPolicy(retryPolicy);
        return this;
    }

    public String getUrl() {
        return request.getUrl();
    }

    /** The real Request, for a RequestQueue. */
    public final Request<T> toRequest() {
        return request;
    }
}
