/*
 * Loads the device contacts, then the class member list page by page, marks which contacts are
 * members, and pushes the result to an InviteSMSView. It also keeps the set of selected contacts
 * and sends invitations by opening the SMS app. The flow runs init, refresh,
 * loadMembersIncludingMobile (only when contacts exist), loadMore repeatedly, then combineData and
 * showContents. Every request subscription goes into one CompositeSubscription that unsubscribeAll
 * cancels. setView and setModel must be called before init, since init and the later requests use
 * mView and mClazz.
 */
package com.Lornetor.view.invitation.address;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.Lornetor.R;
import com.Lornetor.consts.Constants;
import com.Lornetor.model.Address;
import com.Lornetor.model.Clazz;
import com.Lornetor.model_list.Addresses;
import com.Lornetor.model_list.CountryInfoes;
import com.Lornetor.model_list.Members;
import com.Lornetor.request_client.RequestError;
import com.Lornetor.request_client.service.ClassService;
import com.Lornetor.request_client.service.ClasscodeService;
import com.Lornetor.request_client.service.LocalService;
import com.Lornetor.session.Session;
import com.Lornetor.utils.RequestUtils;
import com.Lornetor.utils.validator.Validation;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@EBean
public class InviteSMSPresenter
{
    @RootContext
    Context context;

    @Bean
    LocalService        localService;
    @Bean
    ClassService        classService;
    @Bean
    ClasscodeService    classcodeService;

    private CompositeSubscription   subscriptions;

    /**
     * Supplies the class id for the member lookup and the invitation link, and the class name for
     * the SMS text.
     */
    private Clazz mClazz;
    /**
     * The full contact list. Search results from sortByQuery are separate objects, so this list is
     * never filtered in place.
     */
    private Addresses mAddresses;
    /**
     * Selected contacts. Membership is decided by contains, so it relies on Address equality.
     */
    private Addresses mSelectedAddresses;
    /**
     * Replaced by the first member page, then extended by each further page.
     */
    private Members mMembers;

    private InviteSMSView mView;

    @AfterInject
    void initState() {
        mAddresses              = new Addresses();
        mSelectedAddresses      = new Addresses();
        mMembers                = new Members();
        subscriptions           = new CompositeSubscription();
    }

    public void setView(InviteSMSView view)
    {
        mView = view;
    }

    public void setModel(Clazz clazz) {
        mClazz = clazz;
    }

    void unsubscribeAll() {
        // Once unsubscribed, a CompositeSubscription also unsubscribes anything added later.
        // Further requests only work after a fresh one is created, as rebind in the subclass does.
        subscriptions.unsubscribe();
    }


    public void init()
    {
        // The list starts in the loading state with both headers hidden until data arrives.
        mView.showLoadingFooter();
        mView.hideEmptySpaceHeader();
        mView.hideInputNumberHeader();
        refresh();
    }

    public void refresh() {
        // The contact loader gets the context only through a weak reference.
        subscriptions.add(RequestUtils.apply(localService.loadContacts(new WeakReference<>(context)))
                        .subscribe(new Action1<Addresses>() {
                            @Override public void call(Addresses addresses) { handleContacts(addresses); }

                            public void handleContacts(Addresses result) {
                                mAddresses = result;
                                // With no contacts, the member request is skipped and the empty
                                // result is shown directly.
                                if ( ! mAddresses.isEmpty() ) {
                                    loadMembersIncludingMobile();
                                } else {
                                    combineData();
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override public void call(Throwable throwable) { handleError(throwable); }

                            public void handleError(Throwable e) {
                                // On error, mAddresses still holds whatever was last loaded. It is
                                // empty on the first load, which leads to the no-content state.
                                if (mAddresses.size() == 0) {
                                    mView.showNoContent();
                                } else {
                                    mView.showEmptyFooter(true);
                                }
                            }
                        }
                ));
    }

    private void combineData() {
        // Contacts are marked against every member page gathered so far, then shown.
        mAddresses.setMemberState(mMembers);
        showContents();
    }

    private void showContents() {
        // Both headers are shown even when there are no contacts, so a number can still be entered
        // by hand.
        mView.showEmptySpaceHeader();
        mView.showInputNumberHeader();

        if (mAddresses.size() == 0) {
            mView.showNoContent();
        } else {
            mView.showEmptyFooter(false);
            mView.notifyDataAllChanged(mAddresses);
        }
    }

    private void loadMembersIncludingMobile() {
        subscriptions.add(RequestUtils.apply(classService.checkClassMember(mClazz.getId()))
                        .subscribe(new Action1<Members>(){
                            @Override public void call(Members members) { handleMembers(members);  }

                            public void handleMembers(Members result) {
                                mMembers = result;

                                // A single page is used when it is empty or reports no next page.
                                // Otherwise paging continues.
                                if (mMembers.isEmpty() || ! mMembers.hasNext()) {
                                    combineData();
                                } else {
                                    loadMore();
                                }
                            }
                       },
                       new Action1<Throwable>() {
                           @Override public void call(Throwable throwable) { handleError(throwable); }

                           public void handleError(Throwable error) {
                               if (error instanceof RequestError) {
                                   RequestError requestError = (RequestError)error;

                                   switch(requestError.getCode()) {
                                       case RE_LOGIN:
                                           mView.relogin();
                                           break;

                                       case RETRY:
                                       case CANCEL:
                                           break;

                                       default:
                                           mView.showError(((RequestError) error).getMessage());
                                           break;
                                   }
                               }
                               else {
                                   mView.showError("local_error");
                               }
                               // The contacts are still shown after an error, marked with whatever
                               // member data is held.
                               combineData();
                           }
                       }
        ));
    }

    private void loadMore() {
        subscriptions.add(RequestUtils.apply(classService.loadMoreCheckClassMember(mMembers.next()))
                        .subscribe(new Action1<Members>() {
                                       @Override public void call(Members members) { handleMoreMembers(members); }

                                       public void handleMoreMembers(Members result) {
                                           mMembers.addAll(result);
                                           // Example: if page 2 brings 20 members and a next link,
                                           // that link is stored and loadMore fetches it. If page
                                           // 3 brings 5 members and no next link, the link becomes
                                           // "" and combineData runs.
                                           mMembers.getPaging().setNext(result.hasNext() && ! result.isEmpty() ? result.next() : "");

                                           // Paging stops when a page comes back empty or reports
                                           // no next page.
                                           if (result.isEmpty() || ! result.hasNext()) {
                                               combineData();
                                           } else {
                                               loadMore();
                                           }
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override public void call(Throwable throwable) { handleError(throwable); }

                                    public void handleError(Throwable error) {
                                        if (error instanceof RequestError) {
                                            RequestError requestError = (RequestError)error;

                                            switch(requestError.getCode()) {
                                                case RE_LOGIN:
                                                    mView.relogin();
                                                    break;

                                                case RETRY:
                                                case CANCEL:
                                                    break;

                                                default:
                                                    mView.showError(((RequestError) error).getMessage());
                                                    break;
                                            }
                                        }
                                        else {
                                            mView.showError("local_error");
                                        }

                                        // A failed page still ends paging with the members
                                        // gathered so far.
                                        combineData();
                                    }
                                }
                ));
    }

    void toggleSelection(Address address) {
        // Toggles the address: it is added if absent and removed if present.
        if (!mSelectedAddresses.contains(address)) {
            mSelectedAddresses.add(address);
        } else {
            mSelectedAddresses.remove(address);
        }
    }

    int getSelectedCount() {
        return mSelectedAddresses.size();
    }

    void sendInvitesToSelected() {
        // Uses the comma-separated number string produced by Addresses.getPhoneNumbers.
        sendSmsInvitation(mSelectedAddresses.getPhoneNumbers());
    }

    void sendSmsInvitation(final String numbers) {
        // The class code is fetched anew for each send. The SMS app opens only after it arrives.
        subscriptions.add(RequestUtils.apply(classcodeService.copyInvitationUrl(mClazz.getId()))
                        .subscribe(new Action1<String>() {
                            @Override public void call(String s) { handleCopyUrl(s); }

                            public void handleCopyUrl(String classCode) {
                                // The message is the localised template filled with the user name
                                // and the class full name, then a newline, then the domain
                                // followed by "/!" and the class code.
                                String msg = context.getString(R.string.sms_invite_to_class_android, Session.sharedManager().getUserName(), mClazz.getClassFullName()) + "\n" + Constants.Domain.get() + "/!" + classCode;
                                // Commas become semicolons in the smsto URI, so "111,222" becomes
                                // "smsto:111;222".
                                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers.replace(",", ";")));
                                sendIntent.putExtra("sms_body", msg);
                                context.startActivity(sendIntent);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override public void call(Throwable throwable) { handleError(throwable); }

                            // Unlike the member loaders, an error here leaves the list untouched
                            // and no SMS app is opened.
                            public void handleError(Throwable error) {
                                if (error instanceof RequestError) {
                                    RequestError requestError = (RequestError)error;


                                    switch (requestError.getCode()) {
                                        case RE_LOGIN:
                                            mView.relogin();
                                            break;

                                        case RETRY:
                                        case CANCEL:
                                            break;

                                        default:
                                            mView.showError(((RequestError) error).getMessage());
                                            break;
                                    }
                                } else {
                                    mView.showError("local_error");
                                }
                            }
                        }
        ));
    }

    public boolean isChecked(Address address) {
        return mSelectedAddresses.contains(address);
    }

    public void resort(String query) {
        // A non-empty query hides the input-number header and turns sections off. It then shows
        // the filtered list, or the no-content footer if nothing matches. An empty query restores
        // the full list with sections and the input header.
        if (Validation.isNotEmpty(query)) {
            mView.showEmptySpaceHeader();
            mView.hideInputNumberHeader();
            mView.setSectionable(false);

            // sortByQuery returns a new list, so mAddresses keeps every contact for later queries.
            Addresses sorted = mAddresses.sortByQuery(query);
            if (sorted.isEmpty()) {
                mView.showNoContent();
            } else {
                mView.showEmptyFooter(false);
            }
            mView.notifyDataAllChanged(sorted);
        } else {
            mView.showEmptySpaceHeader();
            mView.showInputNumberHeader();

            mView.setSectionable(true);
            mView.notifyDataAllChanged(mAddresses);
        }
    }

    /**
     * Returns true when the number starts with "+" and a country code is found for it, or when it
     * has no "+" and the session country ISO is set and available. In every other case it shows a
     * toast and returns false. Because row binding calls it, those toasts can appear while the
     * list draws.
     */
    boolean isCountryCodeAvailable(Address address) {
        String phoneNumber = address.getPhoneNumber();

        if (phoneNumber.startsWith("+", 0)) {
            if (Validation.isNotEmpty(CountryInfoes.getCountryCodeWithMobile(context, phoneNumber))) {
                return true;
            } else {
                mView.showNotAvailbleCountryCodeError();
            }
        } else {
            String countryIso = Session.sharedManager().getCountryIso();
            if (!Validation.isNotEmpty(countryIso)) {
                mView.showErrorToEnterCountryCode();
            } else {
                if (CountryInfoes.isAvaliableCountryCode(context, countryIso)) {
                    return true;
                }
                mView.showNotAvailbleCountryCodeError();
            }
        }

        return false;
    }
}
