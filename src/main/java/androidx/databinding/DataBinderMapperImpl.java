package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name. It merges the app's mapper, which brings in the
 * library mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new at.csd.emurmuru.DataBinderMapperImpl());
  }
}
