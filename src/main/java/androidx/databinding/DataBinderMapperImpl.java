package androidx.databinding;

/** The mapper the data-binding runtime loads by this name; it holds the app's own mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.solnotor.mywellness.DataBinderMapperImpl());
    }
}
