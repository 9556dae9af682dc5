/*
 * Boolean tag named "sample_project" that marks the generated demo folder.
 */
package jp.co.draratro.imagingedgemobile.visualstory

object SampleProjectTag : BooleanTag("sample_project")
