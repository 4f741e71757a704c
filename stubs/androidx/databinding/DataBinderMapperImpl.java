// Stand-in for the unserved databinding runtime: the aggregating mapper that the databinding
// compiler generates into each app (package androidx.databinding). It holds the app's own mapper,
// app.bralatra.DataBinderMapperImpl, and through it the mappers that one depends on.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new app.bralatra.DataBinderMapperImpl());
    }
}
