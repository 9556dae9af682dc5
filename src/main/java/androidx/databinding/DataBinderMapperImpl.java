package androidx.databinding;

/**
 * The mapper that DataBindingUtil instantiates by this name: it merges the app's layout mapper,
 * which in turn collects the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new jp.co.draratro.imagingedgemobile.visualstory.DataBinderMapperImpl());
  }
}
