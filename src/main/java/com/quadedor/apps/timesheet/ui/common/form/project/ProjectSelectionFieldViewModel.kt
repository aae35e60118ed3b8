/*
 * Sets up the base view model with the PROJECTS selection mode.
 */
package com.quadedor.apps.timesheet.ui.common.form.project

import c7.BaseViewModel2
import d7.SelectionMode

class ProjectSelectionFieldViewModel: BaseViewModel2(SelectionMode.PROJECTS)
